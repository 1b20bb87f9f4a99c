/*
 * Draws a rectangle as a dashed vertical line through its horizontal centre instead of an outline.
 */
package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.Transformer;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * 以竖直虚线绘制的矩形
 */
public class GraphYAxisRectangle extends GraphRectangle {

    public GraphYAxisRectangle() {
    }

    public GraphYAxisRectangle(int aSystemID) {
        super(0, aSystemID);
    }

    public void drawRectangle(Graphics aGraphics, Rectangle aRect, Transformer aTransformer) {
        int changeHeight = 10;
        // Dashes and gaps are both 10 pixels, and the last dash is clipped at the bottom, e.g.
        // height 25 gives dashes from y to y+10 and from y+20 to y+25.
        for (int h = aRect.y; h < aRect.y+aRect.height; h+=2*changeHeight) {
            aGraphics.drawLine(aRect.x+aRect.width/2,h,aRect.x+aRect.width/2,Math.min(aRect.y+aRect.height,h+changeHeight));
        }
    }
}
