package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.CheckReshapable;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.Transformer;

/**
 * Accepts reshapable items and links (links are not reshapable but can be selected by a rectangle).
 */
public class CheckReshapableAndLink extends CheckReshapable {
    public boolean check(Item item, Transformer t) {
        return item instanceof GraphLink || super.check(item, t);
    }
}
