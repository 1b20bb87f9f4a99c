package com.cyrenia.together.service.layout;


/**
 * A bend point of a link in the layout.
 */
public interface LayoutPoint {
    int getX();
    int getY();
    void setX(int x);
    void setY(int y);
}

