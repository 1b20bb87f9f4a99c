package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.FocusedSelection;

import java.awt.Graphics;

/**
 * FocusedSelection specially for Diagramm-LinkItems
 */

public class GraphLinkFocused extends FocusedSelection {
	public GraphLinkFocused() {
		super();
	}

	public GraphLinkFocused(GraphLink item) {
		super(item);
	}

	/**
	 * visualizes link as the focused element
	 *
	 */
	public void paint(Graphics g) {
		// Do nothing.
	}
}
