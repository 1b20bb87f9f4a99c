package com.cyrenia.together.impl.gdi.agk;

/**
 * Item that shows a line of text, aligned left (0), centred (1) or right (2) in its bounds and
 * optionally underlined.
 */
public abstract class LabelItem extends SimpleGraphic {
    public static final int LEFT = 0;
    public static final int CENTER = 1;
    public static final int RIGHT = 2;

    public String myLabel = "";
    public int myAlignment = LEFT;
    public boolean isUnderlinedAttr = false;

    public String getLabel() {
        return myLabel;
    }

    public void setLabel(String label) {
        myLabel = (label == null) ? "" : label;
    }

    public int getAlignment() {
        return myAlignment;
    }

    public void setAlignment(int alignment) {
        myAlignment = alignment;
    }

    public boolean isUnderlined() {
        return isUnderlinedAttr;
    }

    public void setUnderlined(boolean underlined) {
        isUnderlinedAttr = underlined;
    }
}
