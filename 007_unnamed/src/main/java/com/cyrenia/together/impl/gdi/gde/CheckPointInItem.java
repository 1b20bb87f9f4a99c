package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.CheckItemCondition;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.Transformer;

import java.awt.Point;

/**
 * Accepts the items of diagram nodes that contain a point (in the view's coordinates, through the
 * view's transformer).
 */
public class CheckPointInItem extends CheckItemCondition {
    public Point myPoint;

    public CheckPointInItem(Point point) {
        myPoint = point;
    }

    public boolean check(Item item, Transformer t) {
        return item != null && item.getMainProperty() instanceof DiagramNode && item.contains(myPoint, t);
    }

    public boolean checkClip(Item item, Transformer t) {
        return item != null && item.getInternalBounds(t).contains(myPoint);
    }
}
