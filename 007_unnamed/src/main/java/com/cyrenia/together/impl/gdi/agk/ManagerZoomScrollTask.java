package com.cyrenia.together.impl.gdi.agk;

import java.awt.Adjustable;

/**
 * Sets the scroll bars of a zoomed view once its new bounds are laid out (Manager.zoomView).
 */
public final class ManagerZoomScrollTask implements Runnable {
    public Adjustable myHorizontal;
    public int myHorizontalValue;
    public int myVerticalValue;
    public Adjustable myVertical;

    public ManagerZoomScrollTask(Adjustable horizontal, int horizontalValue, int verticalValue, Adjustable vertical) {
        myHorizontal = horizontal;
        myHorizontalValue = horizontalValue;
        myVerticalValue = verticalValue;
        myVertical = vertical;
    }

    public void run() {
        myHorizontal.setValue(myHorizontalValue);
        myVertical.setValue(myVerticalValue);
    }
}
