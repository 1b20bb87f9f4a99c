/*
 * Draws a half disc of radius myLx, scaled by the transformer's x zoom. It is centred on the
 * midpoint of the inherited triangle's second and third corners and closed by the straight line
 * between them. The start angle comes from the triangle's direction.
 */
package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.Transformer;

import java.awt.Graphics;

/**
 * 半圆图标
 */
public class IconHalfCircle extends IconTriangle {

    public IconHalfCircle() {
        super(IconTriangleDefaultWidth, IconTriangleDefaultWidth);
    }

    public IconHalfCircle(int aSize) {
        super(aSize, aSize);
    }

    public void paint(Graphics g, Transformer aTransformer) {
        // 调用祖先类方法
        initPaintCoords(aTransformer);

        // asin of the sine gives degrees in -90..90. This is shifted 90 toward the side of the
        // cosine, and positive results are folded to 180 minus the angle. For example, sin 0 with
        // cos 1 gives 0, then 90, then 90, while cos -1 gives -90.
        double deg = 180 * Math.asin(getSin()) / Math.PI;
        int intDeg = (int)Math.round(deg);
        // 计算半圆的起始角度
        int anAngle = intDeg;
        if (getCos() > 0.0F) {
            anAngle += 90;
        } else {
            anAngle += -90;
        }
        anAngle = anAngle > 0 ? 180 - anAngle : anAngle;
        // 背景颜色
        g.setColor(getBackground());

        int r = myLx;
        if (aTransformer != null) {
            r *= aTransformer.getXZoom();
        }

        // The arc's bounding square is placed so that its centre is the midpoint between the
        // second and third corners.
        int x = (int)Math.round((xPoints[2]+xPoints[1])/2.0 - r);
        int y = (int)Math.round((yPoints[2]+yPoints[1])/2.0 - r);
        // 实现圆弧的填充
        g.fillArc(x, y, r*2, r*2, anAngle, 180);

        g.setColor(getForeground());
        // 绘制圆弧
        g.drawArc(x, y, r*2, r*2, anAngle, 180);

        int x1 = Math.round(xPoints[1]);
        int x2 = Math.round(xPoints[2]);
        // 绘制线
        g.drawLine(x1, Math.round(yPoints[1]), x2, Math.round(yPoints[2]));
    }
}
