package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.ItemReshapedListener;

import java.awt.Rectangle;

/**
 * Node layout that keeps the children where they are relative to the node: when the node's item
 * moves, every child item moves with it by the same offset.
 */
public class DEMoveLayout implements DELayoutManager {
    public void itemReshaped(Item item, Rectangle oldRect) {
        if (item == null || oldRect == null) {
            return;
        }
        Rectangle bounds = item.getInternalBounds();
        int dx = bounds.x - oldRect.x;
        int dy = bounds.y - oldRect.y;
        if (dx != 0 || dy != 0) {
            validate(item, new Rectangle(dx, dy, 0, 0));
        }
    }

    /**
     * Moves the children of the item's node by the offset held in the rectangle's location.
     */
    public void validate(Item item, Rectangle offset) {
        Object node = item.getMainProperty();
        if (!(node instanceof DiagramNode)) {
            return;
        }
        for (DiagramNode child = (DiagramNode) ((DiagramNode) node).getFirstChild(); child != null;
                child = (DiagramNode) child.getNextSibling()) {
            Item childItem = child.getItem();
            if (childItem != null) {
                childItem.translate(offset.x, offset.y);
            }
        }
    }

    /**
     * The node takes its preferred size; its children keep theirs.
     */
    public void setDefaultSize(Item item, boolean increase) {
        ItemReshapedListener listener = item.removeItemReshapedListener();
        int w = item.getPreferredWidth();
        int h = item.getPreferredHeight();
        if (w != -1 || h != -1) {
            item.resize(w != -1 ? w : item.w(), h != -1 ? h : item.h());
        }
        item.addItemReshapedListener(listener);
    }

    public boolean canSetAdjust() {
        return true;
    }
}
