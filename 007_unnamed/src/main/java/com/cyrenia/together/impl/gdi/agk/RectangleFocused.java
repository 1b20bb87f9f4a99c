package com.cyrenia.together.impl.gdi.agk;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Focus marker drawn round the bounds of an item; subclasses draw another shape in paintFocus.
 * With xorMode the marker is drawn in XOR, so drawing it twice takes it away.
 */
public class RectangleFocused extends FocusedSelection {
    public boolean isXorModeAttr;

    public RectangleFocused(Item item, boolean xorMode) {
        super(item);
        isXorModeAttr = xorMode;
    }

    public void paint(Graphics gr) {
        if (myItem == null || myView == null) return;
        Transformer t = myView.getTransformer();
        Rectangle b = myItem.bounds(t);
        Graphics g = gr.create();
        g.setColor(Color.black);
        if (isXorModeAttr) {
            g.setXORMode(Color.white);
        }
        paintFocus(g, new Rectangle(b.x - myDx, b.y - myDy, b.width + 2 * myDx, b.height + 2 * myDy), t);
        g.dispose();
    }

    public void paintFocus(Graphics g, Rectangle r, Transformer t) {
        g.drawRect(r.x, r.y, r.width, r.height);
    }
}
