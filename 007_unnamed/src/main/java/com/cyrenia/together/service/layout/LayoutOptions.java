/*
 * Settings passed to LayoutFactory.createLayouter; a factory builds them with createOptions from
 * an algorithm index and layout direction.
 */
package com.cyrenia.together.service.layout;


/**
 * The options of a layout.
 */
public interface LayoutOptions {
    void setLayoutQuality(int qualCode);
    void setNodeJustification(int justPolicy);
    void setPrintGrid(int gap, int pageSize);
    void setUserFocus(int focusX, int focusY);
    void setVerticalDirection(int dir);
}

