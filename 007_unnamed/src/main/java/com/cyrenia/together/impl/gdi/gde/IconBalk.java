/*
 * Draws a line icon from the three rounded corners of the inherited triangle. The icon is a
 * sideways stroke, a stroke along the triangle's axis, and two strokes back from the axis end.
 */
package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.Transformer;

import java.awt.Graphics;

public class IconBalk extends IconTriangle {

    public IconBalk(int aLx, int aLy) {
        super(aLx, aLy);
    }
// 绘制图标
    public void paint(Graphics g, Transformer aTransformer) {
        initPaintCoords(aTransformer);
        g.setColor(getForeground());
        // 取整三个顶点的坐标
        int x0 = Math.round(xPoints[0]);
        int x1 = Math.round(xPoints[1]);
        int x2 = Math.round(xPoints[2]);
        int y0 = Math.round(yPoints[0]);
        int y1 = Math.round(yPoints[1]);
        int y2 = Math.round(yPoints[2]);

        // dx and dy run from the first corner to the midpoint of the other two, and dx1 and dy1
        // are half the vector from the third corner to the second. For example, corners (0,0),
        // (10,4) and (10,-4) give dx 10, dy 0, dx1 0 and dy1 4.
        int dx = (x1+x2)/2 - x0;
        int dy = (y1+y2)/2 - y0;
        int dx1 = (x1-x2)/2;
        int dy1 = (y1-y2)/2;
        // This offset is added to x coordinates only, and the y values are not shifted.
        int ldx = myLx/6;
        // 绘制折线和箭头
        g.drawLine(x0+ldx, y0, x0+dx1+ldx, y0+dy1);
        g.drawLine(x0+dx1+ldx, y0+dy1, x0+dx+dx1+ldx, y0+dy+dy1);
        g.drawLine(x0+dx+dx1+ldx, y0+dy+dy1, x0 +(dx+dx1)/2 +ldx,
                   y0 + (dy+dy1)/2 );
        g.drawLine(x0+dx+dx1+ldx, y0+dy+dy1, x0 +(dx+dx1)/2 + 3*dx1/2 +ldx,
                   y0 + (dy+dy1)/2 + 3*dy1/2 );
    }
}
