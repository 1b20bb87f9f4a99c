/*
 * Paints the inherited triangle filled with the background colour and outlined with the foreground
 * colour. The corner pixels go into two int arrays that are created on the first paint and reused
 * afterwards.
 */
package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.Transformer;

import java.awt.Graphics;

/**
 * 填充的三角形图标
 */
public class IconFilledTriangle extends IconTriangle {

    /**
     * Three-slot buffers for the rounded corner pixels, overwritten on each paint.
     */
    public int[] myPaintX = null;
    public int[] myPaintY = null;

    public IconFilledTriangle() {
        super();
    }

    public IconFilledTriangle(int aLx, int aLy) {
        super(aLx, aLy);
    }

    public void paint(Graphics g, Transformer aTransformer) {
        // 三个顶点的绘图坐标
        if (myPaintX == null) {
            myPaintX = new int[3];
        }
        if (myPaintY == null) {
            myPaintY = new int[3];
        }

        initPaintCoords(aTransformer);
        // 设置填充的背景颜色
        g.setColor(getBackground());

        myPaintX[0] = Math.round(xPoints[0]);
        myPaintY[0] = Math.round(yPoints[0]);
        myPaintX[1] = Math.round(xPoints[1]);
        myPaintY[1] = Math.round(yPoints[1]);
        myPaintX[2] = Math.round(xPoints[2]);
        myPaintY[2] = Math.round(yPoints[2]);

        // 绘制多边形
        g.fillPolygon(myPaintX, myPaintY, 3);
        // The outline goes on after the fill, so it is drawn over the filled area.
        g.setColor(getForeground());
        g.drawPolygon(myPaintX, myPaintY, 3);
        // 绘制三角形的线
        g.drawLine(myPaintX[2], myPaintY[2], myPaintX[0], myPaintY[0]);
    }
}
