package com.cyrenia.together.impl.gdi.agk;

import java.awt.Rectangle;
import java.util.Enumeration;

/**
 * One layer of a Manager: its items in painting order, kept as an IndexedSet.
 */
public class ManagerLayer extends IndexedSet {
    public Manager myManager;
    public int myIndex;

    public ManagerLayer(Manager manager, int index) {
        super(0, 0);
        myManager = manager;
        myIndex = index;
    }

    public int getIndex() {
        return myIndex;
    }

    /**
     * Hands every visible item that the processor accepts to it, front to back.
     */
    public void processAllItems(ProcessItem processItem) {
        for (Enumeration e = elements(); e.hasMoreElements();) {
            Item item = (Item) e.nextElement();
            if (item != null && myManager.isVisible(item) && processItem.checkItem(item)) {
                processItem.doProcess(item);
            }
        }
    }

    /**
     * True when no visible item of the layer meets the rectangle.
     */
    public boolean isEmpty(Rectangle clip) {
        for (Enumeration e = elements(); e.hasMoreElements();) {
            Item item = (Item) e.nextElement();
            if (item != null && myManager.isVisible(item) && item.intersects(clip)) {
                return false;
            }
        }
        return true;
    }
}
