package com.cyrenia.openapi.graph;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A shape that draws itself straight on the graphics at a zoom.
 */
public interface GraphicPaint {

    void drawArea(Graphics g, Context context, Rectangle r, float zoom);

    void fillArea(Graphics g, Context context, Rectangle r, float zoom);
}
