/*
 * Draws label text with a small arrow before or after it, plus an optional icon at the arrow. The
 * outline in myArrowX and myArrowY is rotated by the stored cosine and sine and turned round when
 * inverted. It is then shifted so its leftmost point starts at the text position and its middle
 * sits half the ascent above the baseline, and drawn as one line. calcLabelWidth reserves 20 extra
 * pixels beside the text.
 */
package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.Transformer;
import com.cyrenia.together.impl.gdi.agk.ZoomableLabel;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * 带箭头的图标标签
 */
public class IconLabelArrowed extends ZoomableLabel implements GraphIcon {
    /**
     * 图标间隙
     *
     * @see Rectangle
     */
    public static Rectangle GapRect = new Rectangle(4, 0, 8, 6);

    public int myIndex = 0;
    /**
     * 箭头取向判定属性
     */
    public boolean isInversed = false;

    /**
     * 箭头方向的正弦
     */
    public float mySin = 0;
    /**
     * 箭头方向的余弦
     */
    public float myCos = 1;
    // 绘图点
    public float[] xPoints = null;
    /**
     * Five working points, allocated on the first drawArrow and overwritten each call. The min and
     * max helpers read only the first four.
     */
    public float[] yPoints = null;
    // 箭头轮廓点, 最后一个点留给箭头图标的位置
    public static int[] myArrowX = new int[]{0, 15, 15, 22, 0};
    public static int[] myArrowY = new int[]{0, -3, 3, 0, -3};
    //箭头显示在起点还是终点
    public boolean isArrowAtBegin = true;
    //根据制定类型绘制箭头图标
    public GraphIcon myArrowIcon;

    public IconLabelArrowed(String aPrefLabel, GraphIcon anArrowIcon) {
        super(new Point(0, 0), aPrefLabel);
        myArrowIcon = anArrowIcon;
    }

    public IconLabelArrowed(String aPrefLabel, IconTriangle anArrowIcon, float aCos, float aSin) {
        super(new Point(0, 0), aPrefLabel);
        myArrowIcon = anArrowIcon;
        myCos = aCos;
        mySin = aSin;
    }

    public int calcLabelHeight(FontMetrics fm) {
        return super.calcLabelHeight(fm);
    }

    public int calcLabelWidth(FontMetrics fm) {
        int result = super.calcLabelWidth(fm);
        // The extra 20 pixels leave room for the arrow next to the text.
        result += 20;
        return result;
    }

    /**
     * 绘制箭头, 返回所占宽度
     */
    private int drawArrow(Graphics g, int iX, int iY, Transformer aTransformer) {

        if (xPoints == null) {
            xPoints = new float[5];
        }

        if (yPoints == null) {
            yPoints = new float[5];
        }
        Point pos = new Point(iX, iY);
        /**
         * Transform point into Label Coordinates
         */
        if (aTransformer != null) {
            aTransformer.inverse(pos);
        }

        // Negating both cos and sin is a 180-degree turn, e.g. cos 1 and sin 0 move the far end
        // from x +22 to x -22.
        float cos = isInversed ? -myCos : myCos;
        float sin = isInversed ? -mySin : mySin;
        for (int i = 0; i < 5; i++) {
            // Each point is rotated by x cos - y sin and x sin + y cos, e.g. (15,-3) at cos 0 and
            // sin 1 becomes (3,15) before pos is added.
            xPoints[i] = myArrowX[i] * cos - myArrowY[i] * sin + pos.x;
            yPoints[i] = myArrowX[i] * sin + myArrowY[i] * cos + pos.y;
        }

        if (myArrowIcon != null) {
            Rectangle r = new Rectangle();
            ((Item)myArrowIcon).boundingBox(r, null);
            // With an icon, the fifth point becomes the point (r.x, -height/2) of the icon's own
            // box, rotated the same way as the outline.
            xPoints[4] = (float)(r.x * cos + r.height * sin / 2.0 + pos.x);
            yPoints[4] = (float)(r.x * sin - r.height * cos / 2.0 + pos.y);
        }

        // After this shift, the leftmost of the first four points sits at pos.x and their vertical
        // middle at pos.y. An unrotated outline already spans x pos.x..pos.x+22 and y
        // pos.y-3..pos.y+3, so its shift is zero.
        float correcty = pos.y - (getMaxY() + getMinY()) / 2;
        float correctx = pos.x - getMinX();
        for (int i = 0; i < 5; i++) {
            xPoints[i] += correctx;
            yPoints[i] += correcty;
        }

        if (aTransformer != null) {
            aTransformer.apply(xPoints, yPoints, 4);
        }

        g.drawLine(Math.round(xPoints[0]), Math.round(yPoints[0]), Math.round(xPoints[3]), Math.round(yPoints[3]));

        // 绘制
        if (myArrowIcon != null) {

            Point size = new Point(((Item)myArrowIcon).w(),
                    ((Item)myArrowIcon).h());

            // The icon is moved to the fifth point only for this paint and put back at 0,0 with
            // cos 1 and sin 0 afterwards, so it keeps a neutral position between paints.
            myArrowIcon.reshape(Math.round(xPoints[4]), Math.round(yPoints[4]),
                    size.x, size.y, cos, sin);

            ((Item)myArrowIcon).paint(g, aTransformer);

            myArrowIcon.reshape(0, 0, size.x, size.y, 1, 0);
        }

        g.setColor(getForeground());

        // The returned width is the drawn x extent of the first four points plus 2 pixels.
        // drawString adds it to iX so the text starts after the arrow.
        return Math.round(getMaxX() - getMinX()) + 2;
    }

    public void drawString(Graphics g, String str, int iX, int iY, Transformer aTransformer) {

        // The metrics come from the graphics' current font, and the arrow is centred half its
        // ascent above the baseline.
        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(g.getFont());

        if (isArrowAtBegin) {
            g.drawString(str, iX + drawArrow(g, iX, iY - fm.getAscent() / 2, aTransformer), iY);
        } else {
            g.drawString(str, iX, iY);
            // With the arrow at the end, it starts 2 pixels past the measured text width.
            drawArrow(g, iX + fm.charsWidth(str.toCharArray(), 0, str.length()) + 2,
                    iY - fm.getAscent() / 2, aTransformer);
        }

    }

    public float getCos() {
        return myCos;
    }

    public int getDistCorrection() {
        return -4;
    }

    public Rectangle getGap() {
        return GapRect;
    }

    private float getMaxX() {
        return Math.max(Math.max(xPoints[0], xPoints[1]),
                    Math.max(xPoints[2], xPoints[3]));
    }

    private float getMaxY() {
        return Math.max(Math.max(yPoints[0], yPoints[1]),
                    Math.max(yPoints[2], yPoints[3]));
    }

    private float getMinX() {
        return Math.min(Math.min(xPoints[0], xPoints[1]),
                    Math.min(xPoints[2], xPoints[3]));
    }

    private float getMinY() {
        return Math.min(Math.min(yPoints[0], yPoints[1]),
                    Math.min(yPoints[2], yPoints[3]));
    }
    public float getSin() {
        return mySin;
    }

    // 位置修正
    public void recalcShifted(Point anOldPos, Point anOldShift) {
        // Same placement as IconLabel: right of anOldShift when anOldPos is left of it, otherwise
        // ending that far to its left.
        Rectangle b = bounds();
        // move the label
        if (anOldPos.x < anOldShift.x) {
            move(anOldShift.x + getLayoutType().getXShift(), anOldShift.y);
        } else {
            move(anOldShift.x - getLayoutType().getXShift() - b.width, anOldShift.y);
        }
    }

    public void reshape(int aX, int aY, int aW, int aH, float aCos, float aSin) {
        myCos = aCos;
        mySin = aSin;
        // The direction is stored before reshaping, so the next drawArrow rotates by it.
        reshape(aX, aY, aW, aH);
    }

    public void setArrowAtBegin(boolean iIsArrowAtBegin) {
        isArrowAtBegin = iIsArrowAtBegin;
    }

    public void setBackground(Color aBack) {
        // The arrow icon gets the same colour, so it is painted to match the label.
        super.setBackground(aBack);
        ((Item)myArrowIcon).setBackground(aBack);
    }

    public void setForeground(Color aFore) {
        super.setForeground(aFore);
        ((Item)myArrowIcon).setForeground(aFore);
    }

    // not implemented
    public void setHeight(int aHeight) {
    }

    public void setIconIndex(int aIndex) {
        myIndex = aIndex;
    }

    public void setInversed(boolean aInversed) {
        // Takes effect at the next drawArrow, which then negates both cos and sin.
        isInversed = aInversed;
    }

    // not implemented
    public void setWidth(int aWidth) {
    }
}
