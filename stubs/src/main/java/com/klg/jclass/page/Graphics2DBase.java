/*
 * Stand-in for com.klg.jclass.page.Graphics2DBase of the JClass library (third-party code that no package
 * registry serves). Written from what its callers use.
 */
package com.klg.jclass.page;

import java.awt.Graphics2D;
import java.io.OutputStream;

/**
 * Base of the graphics of the printer drivers that write a page description language to an
 * output stream. A frame being drawn marks its origin with setFrameRoot; updateContext brings the
 * driver's output state (font, colour, clip) up to date.
 */
public abstract class Graphics2DBase extends Graphics2D {

    protected OutputStream os;

    public void setOutputStream(OutputStream os) {
        this.os = os;
    }

    public OutputStream getOutputStream() {
        return os;
    }

    public abstract void setFrameRoot();

    public abstract void updateContext();
}
