/*
 * check asks the item itself whether it contains the point under the transformer; checkClip only
 * tests the point against the item's transformed internal bounds. A null item fails both.
 */
package com.cyrenia.together.impl.gdi.agk;

import java.awt.Point;

/**
 * Accepts items that contain a point (in view coordinates).
 */
public class PointContainsInItem extends CheckItemCondition {
    public Point myPoint;

    public PointContainsInItem(Point point) {
        myPoint = point;
    }

    public boolean check(Item item, Transformer transformer) {
        return item != null && item.contains(myPoint, transformer);
    }

    public boolean checkClip(Item item, Transformer transformer) {
        return item != null && item.getInternalBounds(transformer).contains(myPoint);
    }
}
