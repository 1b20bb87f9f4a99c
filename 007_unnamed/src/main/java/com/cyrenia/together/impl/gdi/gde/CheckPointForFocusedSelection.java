package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.Transformer;

import java.awt.Point;

/**
 * Accepts the items that may take the focus marker at a point: items of diagram nodes that contain
 * it, other than links.
 */
public class CheckPointForFocusedSelection extends CheckPointInItem {
    public CheckPointForFocusedSelection(Point point) {
        super(point);
    }

    public boolean check(Item item, Transformer t) {
        return super.check(item, t) && !(item instanceof GraphLink);
    }
}
