package com.cyrenia.patches;

import java.awt.Point;

/**
 * A component that shows a pseudo component and gets its mouse events.
 */
public interface PseudoComponentOwner {
	/**
	 * Turns a point of this component into the pseudo component's coordinates.
	 */
	public Point translateCoordsBack(Point point);
}
