package com.cyrenia.together.impl.gdi.agk;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Drawing helper of a CanvasView: erases areas of the view's component.
 */
public class ViewInstance {
    public View myView;
    public Component myComponent;

    public ViewInstance(View view, Component component) {
        myView = view;
        myComponent = component;
    }

    /**
     * Fills the rectangle with the component's background; when asked, the area is then repainted,
     * at once (immediate) or through the component's repaint queue.
     */
    public void erase(Rectangle r, boolean toRepaint, boolean immediate) {
        Graphics g = myView.getViewGraphics();
        if (g != null) {
            g.setColor(myComponent.getBackground());
            g.fillRect(r.x, r.y, r.width, r.height);
            g.dispose();
        }
        if (toRepaint) {
            if (immediate && myView instanceof CanvasView) {
                ((CanvasView) myView).repaintView(r.x, r.y, r.width, r.height);
            } else {
                myComponent.repaint(r.x, r.y, r.width, r.height);
            }
        }
    }
}
