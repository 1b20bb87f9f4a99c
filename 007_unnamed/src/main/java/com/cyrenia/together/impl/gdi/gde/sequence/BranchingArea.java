/*
 * Holds a branching area's bounds and the coordinate of its central axis; addToBounds grows those
 * bounds to cover another rectangle.
 */
package com.cyrenia.together.impl.gdi.gde.sequence;

import java.awt.Rectangle;

/**
 * This class contains some useful data about branching areas
 */
public class BranchingArea {

	public int myCentralAxis;

	public Rectangle myBounds;

	public BranchingArea(Rectangle bounds, int centralAxis) {
		myCentralAxis = centralAxis;
		myBounds      = bounds;
	}

	public void addToBounds(Rectangle unification) {
		// Grows the stored Rectangle in place, so any other holder of the same object sees the
		// change.
		myBounds.add(unification);
	}

	public Rectangle getBounds() {
		return myBounds;
	}

	public int getCentralAxis() {
		return myCentralAxis;
	}
}
