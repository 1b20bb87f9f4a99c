/*
 * check asks the item whether it meets the rectangle under the transformer; checkClip only tests
 * the item's transformed internal bounds against the rectangle. A null item fails both tests.
 */
package com.cyrenia.together.impl.gdi.agk;

import java.awt.Rectangle;

/**
 * Accepts items that meet a rectangle (in view coordinates).
 */
public class RectangleContainsInItem extends CheckItemCondition {
    public Rectangle myRectangle;

    public RectangleContainsInItem(Rectangle rect) {
        myRectangle = rect;
    }

    public boolean check(Item item, Transformer transformer) {
        return item != null && item.intersects(myRectangle, transformer);
    }

    public boolean checkClip(Item item, Transformer transformer) {
        return item != null && item.getInternalBounds(transformer).intersects(myRectangle);
    }
}
