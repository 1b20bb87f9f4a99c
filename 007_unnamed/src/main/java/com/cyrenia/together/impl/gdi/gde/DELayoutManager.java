package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.ItemReshapedListener;

import java.awt.Rectangle;

/**
 * Lays out the children of a diagram node: it listens to the reshapes of the node's item
 * (Diagram.setLayout) and places and sizes the children's items in it.
 */
public interface DELayoutManager extends ItemReshapedListener {
    void validate(Item item, Rectangle bounds);
}
