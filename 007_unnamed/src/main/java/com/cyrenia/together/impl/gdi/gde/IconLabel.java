/*
 * A text label used as a graph icon with a fixed horizontal direction of cos 1 and sin 0. Its
 * width, height and inversion setters do nothing, and reshape ignores the direction passed in.
 * Positions are saved and restored as the label's bounding rectangle. hasPositions turns true only
 * once itemReshaped has run.
 */
package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.ItemPositions;
import com.cyrenia.together.impl.gdi.agk.RectanglePositions;
import com.cyrenia.together.impl.gdi.agk.ZoomableLabel;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * 绘图标签
 */
public class IconLabel extends ZoomableLabel implements GraphIcon {
    /**
     * One instance is shared by every IconLabel and is returned as-is by getGap, so changing it
     * affects all of them.
     */
    public static Rectangle GapRect = new Rectangle(4, 0, 8, 4);

    public int myIndex = 0;

    public boolean isHasPositions = false;

    public IconLabel(String aPrefLabel) {
        super(new Point(0, 0), aPrefLabel);
    }
    // 设置图标序号
    public void setIconIndex(int aIndex) {
        myIndex = aIndex;
    }
    // 不操作
    public void setInversed(boolean aInversed) {
    }
    // 不操作
    public void setHeight(int aHeight) {
    }
    // 不操作
    public void setWidth(int aWidth) {
    }
    // return GapRect
    public Rectangle getGap() {
        return GapRect;
    }

    public float getCos() {
        return 1;
    }

    public float getSin() {
        return 0;
    }
    // 是否已设置过位置
    public boolean hasPositions() {
        return isHasPositions;
    }

    // 获得图元的位置
    public ItemPositions getPositions() {
        // Each call builds a new snapshot from the current bounds.
        return new RectanglePositions(bounds(), false);
    }
    // 移动到给定的位置
    public void setPositions(ItemPositions aPositions) {
        // Any other kind of positions is ignored, and the label stays where it is.
        if (aPositions instanceof RectanglePositions) {
            // 设置新的位置
            move(((RectanglePositions)aPositions).x,((RectanglePositions)aPositions).y);
        }
    }

    public void itemReshaped(Rectangle aRect) {
        isHasPositions = true;
        super.itemReshaped(aRect);
    }

    public void reshape(int aX, int aY, int aW, int aH, float aCos, float aSin) {
        reshape(aX, aY, aW, aH);
    }

    /**
     * Places the label beside anOldShift. When anOldPos lies left of it, the label starts the
     * layout's x shift to the right. Otherwise the label's right edge ends that far to the left,
     * e.g. shift x 100, x shift 5 and width 30 give x 105 or x 65.
     */
    public void recalcShifted(Point anOldPos, Point anOldShift) {
        // 获得图元bound
        Rectangle b = bounds();
        // move the label
        if (anOldPos.x < anOldShift.x) {
            move(anOldShift.x+getLayoutType().getXShift(),anOldShift.y);
        } else {
            move(anOldShift.x-getLayoutType().getXShift()-b.width,anOldShift.y);
        }
    }
}
