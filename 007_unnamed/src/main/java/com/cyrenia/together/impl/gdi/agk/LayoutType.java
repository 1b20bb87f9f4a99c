/*
 * Holds the layout settings of an item as public fields, each read and written through a plain
 * getter and setter pair with no checks. DEFAULT is one shared instance with the starting values
 * below. lock() only raises the isLocked flag, and clone() makes a field-by-field copy with that
 * flag cleared, so code that wants other values can start from a copy of a locked type.
 */
package com.cyrenia.together.impl.gdi.agk;

/**
 * Layout constraints of an item: preferred, minimum and maximum size, fixed sides, alignment of
 * icons on links (x/y align), shifts and the link layout id bits (0x100 direct, 0x10 reverse, 1
 * merged group). A type is shared by the items it is given to and is locked then; clone() gives an
 * unlocked copy to change.
 */
public class LayoutType implements Cloneable {
    /**
     * Built with the starting field values and id 0, and created unlocked; it is one instance for
     * the whole program, so a change to its fields is seen by every holder.
     */
    public static final LayoutType DEFAULT = new LayoutType();

    /**
     * Stays 0 unless set through LayoutType(int).
     */
    public int myId = 0;
    public boolean isLocked = false;
    public boolean isLayoutedAttr = true;
    /**
     * Preferred sizes start at -1, below the starting minimum of 0, while the maximum starts at
     * Integer.MAX_VALUE so that no width or height from 0 upward falls outside the starting range.
     */
    public int myPreferredWidth = -1;
    public int myPreferredHeight = -1;
    public int myMinWidth = 0;
    public int myMinHeight = 0;
    public int myMaxWidth = Integer.MAX_VALUE;
    public int myMaxHeight = Integer.MAX_VALUE;
    public boolean isFixedWidthAttr = false;
    public boolean isFixedHeightAttr = false;
    public boolean isFixedThicknessAttr = false;
    public boolean isHeightAlignAttr = false;
    public String myHorizontalAlign = "left";
    public int myXAlign = 0;
    public int myYAlign = 0;
    /**
     * Starts at 5 while the y shift starts at 0; setXShift and setYShift change them.
     */
    public int myXShift = 5;
    public int myYShift = 0;
    public boolean isCanShiftXAttr = true;
    public boolean isCanShiftYAttr = true;

    public LayoutType() {
    }

    public LayoutType(int id) {
        myId = id;
    }

    /**
     * Object.clone copies every field, so the copy shares the same horizontal-align String; the
     * class implements Cloneable, and the catch branch only rethrows the checked exception as
     * InternalError.
     */
    public Object clone() {
        try {
            LayoutType copy = (LayoutType) super.clone();
            // Clearing the flag lets the copy be changed while the original keeps its locked
            // state.
            copy.isLocked = false;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    public void lock() {
        isLocked = true;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public int getId() {
        return myId;
    }

    public boolean isLayouted() {
        return isLayoutedAttr;
    }

    public int getPreferredWidth() {
        return myPreferredWidth;
    }

    public void setPreferredWidth(int w) {
        myPreferredWidth = w;
    }

    public int getPreferredHeight() {
        return myPreferredHeight;
    }

    public void setPreferredHeight(int h) {
        myPreferredHeight = h;
    }

    public int getMinWidth() {
        return myMinWidth;
    }

    public void setMinWidth(int w) {
        myMinWidth = w;
    }

    public int getMinHeight() {
        return myMinHeight;
    }

    public void setMinHeight(int h) {
        myMinHeight = h;
    }

    public int getMaxWidth() {
        return myMaxWidth;
    }

    public void setMaxWidth(int w) {
        myMaxWidth = w;
    }

    public int getMaxHeight() {
        return myMaxHeight;
    }

    public void setMaxHeight(int h) {
        myMaxHeight = h;
    }

    public boolean isFixedWidth() {
        return isFixedWidthAttr;
    }

    public void setFixedWidth(boolean b) {
        isFixedWidthAttr = b;
    }

    public boolean isFixedHeight() {
        return isFixedHeightAttr;
    }

    public void setFixedHeight(boolean b) {
        isFixedHeightAttr = b;
    }

    public boolean isFixedThickness() {
        return isFixedThicknessAttr;
    }

    public void setFixedThickness(boolean b) {
        isFixedThicknessAttr = b;
    }

    /**
     * Whether the layout may shift the item sideways (x) or up and down (y) in its parent.
     */
    public boolean isCanShiftX() {
        return isCanShiftXAttr;
    }

    public void setCanShiftX(boolean b) {
        isCanShiftXAttr = b;
    }

    public boolean isCanShiftY() {
        return isCanShiftYAttr;
    }

    public void setCanShiftY(boolean b) {
        isCanShiftYAttr = b;
    }

    public boolean isHeightAlign() {
        return isHeightAlignAttr;
    }

    public void setHeightAlign(boolean b) {
        isHeightAlignAttr = b;
    }

    public String getHorizontalAlign() {
        return myHorizontalAlign;
    }

    public void setHorizontalAlign(String align) {
        myHorizontalAlign = align;
    }

    public int getXAlign() {
        return myXAlign;
    }

    public void setXAlign(int align) {
        myXAlign = align;
    }

    public int getYAlign() {
        return myYAlign;
    }

    public void setYAlign(int align) {
        myYAlign = align;
    }

    public int getXShift() {
        return myXShift;
    }

    public void setXShift(int shift) {
        myXShift = shift;
    }

    public int getYShift() {
        return myYShift;
    }

    public void setYShift(int shift) {
        myYShift = shift;
    }
}
