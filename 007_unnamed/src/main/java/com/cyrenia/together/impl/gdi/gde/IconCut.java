/*
 * Draws only the inherited triangle's edge between its second and third corners, in the foreground
 * colour, with no fill.
 */
package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.Transformer;

import java.awt.Graphics;

/**
 * 只绘制一条直线的图标
 */
public class IconCut extends IconTriangle {

    public IconCut(int aLx, int aLy) {
        super(aLx, aLy);
    }

    /**
     * Corner coordinates are rounded to whole pixels before the line is drawn.
     */
    public void paint(Graphics g, Transformer aTransformer) {
        initPaintCoords(aTransformer);
        // 设置绘制颜色
        g.setColor(getForeground());
        // 连接第二和第三个顶点
        g.drawLine(Math.round(xPoints[2]), Math.round(yPoints[2]),
                   Math.round(xPoints[1]), Math.round(yPoints[1]));
    }

}
