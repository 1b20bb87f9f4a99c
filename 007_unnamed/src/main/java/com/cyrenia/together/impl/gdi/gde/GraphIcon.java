package com.cyrenia.together.impl.gdi.gde;

import java.awt.Rectangle;

/**
 * Item placed as an icon on a link: the layout puts it at a point of the link, turned by the
 * link's direction (cos, sin), and keeps the gap it asks for.
 */
public interface GraphIcon {
    Rectangle getGap();

    float getSin();

    float getCos();

    void reshape(int x, int y, int width, int height, float cos, float sin);
}
