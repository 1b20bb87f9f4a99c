package com.cyrenia.together.impl.gdi.agk;

import java.awt.Rectangle;

/**
 * Work done on every item of the manager's layers that it accepts (Manager.processAllItems). It
 * carries the transformer of the view and a stack of clip rectangles that layers with child items
 * push while they hand the children over.
 */
public abstract class ProcessItem {
    public Transformer myTransformer;
    public java.util.Stack myClips = new java.util.Stack();

    public ProcessItem(Transformer transformer) {
        myTransformer = transformer;
    }

    public Transformer getTransformer() {
        return myTransformer;
    }

    /**
     * The clip now in force, or null when there is none.
     */
    public Rectangle getClipBounds() {
        return myClips.isEmpty() ? null : new Rectangle((Rectangle) myClips.peek());
    }

    public void pushClip(int x, int y, int width, int height) {
        myClips.push(new Rectangle(x, y, width, height));
    }

    public void popClip() {
        if (!myClips.isEmpty()) {
            myClips.pop();
        }
    }

    /**
     * True when the item is to be processed: by default, when it meets the clip now in force.
     */
    public boolean checkItem(Item item) {
        Rectangle clip = getClipBounds();
        return clip == null || item.intersects(clip, myTransformer);
    }

    public abstract void doProcess(Item item);
}
