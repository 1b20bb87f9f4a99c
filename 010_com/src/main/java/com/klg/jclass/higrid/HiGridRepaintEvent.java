/*
 * An event fired before a row repaints. It keeps its own copy of the clip rectangle.
 */
package com.klg.jclass.higrid;

import java.awt.Rectangle;

/**
 * An event generated when a HiGrid needs to be repainted.
 */

public class HiGridRepaintEvent extends HiGridEvent {

    static final long serialVersionUID = -2218549781626265288L;

    public static final int BEFORE_REPAINT_ROW = 1;

    protected Rectangle clipRectangle;

    public
    HiGridRepaintEvent(
	HiGrid grid,
	int type,
	RowNode rec,
	Rectangle r
    )
    {
	super(grid, type, rec, "");
	// Cloning means later changes to the caller's Rectangle do not reach listeners. A null r
	// throws NullPointerException.
	clipRectangle = (Rectangle)r.clone();
    }

    public
    Rectangle getClipRectangle() {
	return clipRectangle;
    }

}
