package com.cyrenia.openapi.graph;

import java.awt.Color;
import java.awt.Graphics;

/**
 * What a shape is drawn in: its colors and the corrections the graphics device needs
 * for ovals and arcs.
 */
public interface Context {

    Color getBackground();

    Color getForeground();

    /**
     * Returns the pixels to add to the size of an oval drawn on the graphics.
     * @param g the graphics
     * @return the correction
     */
    int getAdditionalValueForDrawOval(Graphics g);

    /**
     * Returns the pixels to add to the size of an oval filled on the graphics.
     * @param g the graphics
     * @return the correction
     */
    int getAdditionalValueForFillOval(Graphics g);

    /**
     * Returns the pixels to add to the size of an arc drawn on the graphics.
     * @param g the graphics
     * @return the correction
     */
    int getAdditionalValueForDrawArc(Graphics g);
}
