package com.cyrenia.together.impl.gdi.agk;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Stack;

/**
 * Paints every visible item that meets the clip of the graphics; a pushed clip paints the child
 * items on a graphics clipped to their parent.
 */
public class ProcessItemPaint extends ProcessItem {
    public Graphics myGraphics;
    public Stack myGraphicsStack = new Stack();

    public ProcessItemPaint(Graphics g, Transformer transformer) {
        super(transformer);
        myGraphics = g;
    }

    public Rectangle getClipBounds() {
        Rectangle clip = super.getClipBounds();
        return clip != null ? clip : myGraphics.getClipBounds();
    }

    public void pushClip(int x, int y, int width, int height) {
        super.pushClip(x, y, width, height);
        myGraphicsStack.push(myGraphics);
        myGraphics = myGraphics.create();
        myGraphics.clipRect(x, y, width, height);
    }

    public void popClip() {
        if (!myGraphicsStack.isEmpty()) {
            myGraphics.dispose();
            myGraphics = (Graphics) myGraphicsStack.pop();
        }
        super.popClip();
    }

    public void doProcess(Item item) {
        item.paint(myGraphics, myTransformer);
    }
}
