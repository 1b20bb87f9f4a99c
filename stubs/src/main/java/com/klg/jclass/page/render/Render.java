/*
 * Stand-in for com.klg.jclass.page.render.Render of the JClass library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.page.render;

import com.klg.jclass.page.JCUnit;

import java.awt.Graphics2D;

/**
 * Something placed in a frame that can draw itself: it has a location (for text, the start of the
 * baseline) and a size, both in page units, and a layout status (4 when final).
 */
public abstract class Render implements Cloneable {

    /** Layout status of a render whose contents are final. */
    public static final int LAYOUT_COMPLETE = 4;

    protected JCUnit.Point origin = new JCUnit.Point(JCUnit.POINTS);
    protected JCUnit.Dimension bounds = new JCUnit.Dimension(JCUnit.POINTS);
    protected int layoutStatus = LAYOUT_COMPLETE;

    public abstract void draw(Graphics2D g);

    /** The location itself; changing it moves the render. */
    public JCUnit.Point getLocation() {
        return origin;
    }

    public void setLocation(JCUnit.Point location) {
        origin = (JCUnit.Point) location.clone();
    }

    public JCUnit.Dimension getSize() {
        return bounds;
    }

    public void setSize(JCUnit.Dimension size) {
        bounds = size;
    }

    /** Whether the render must stay whole (true) or may be split across lines. */
    public boolean isAtomic() {
        return true;
    }

    public int getLayoutStatus() {
        return layoutStatus;
    }

    public void setLayoutStatus(int status) {
        layoutStatus = status;
    }

    /** Whether layout status a is less advanced than b. */
    public static boolean isLayoutLower(int a, int b) {
        return a < b;
    }

    /** A copy with its own location and size. */
    public Object clone() {
        try {
            Render copy = (Render) super.clone();
            copy.origin = origin == null ? null : (JCUnit.Point) origin.clone();
            copy.bounds = bounds == null ? null : (JCUnit.Dimension) bounds.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
