package com.cyrenia.openapi.graph;

import java.awt.Graphics;

/**
 * The mark at an end of a link (an arrow head, a diamond, ...).
 */
public interface LinkIcon {

    /**
     * Paints the mark.
     * @param g the graphics, placed and turned for the end of the link
     * @param context the colors
     */
    void paint(Graphics g, Context context);
}
