/*
 * Paints focus feedback for a GraphLabel by XOR-filling its transformed bounds, grown by myDx and
 * myDy on each side, in the inverse of the view's background colour.
 */
package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.FocusedSelection;
import com.cyrenia.together.impl.gdi.agk.Transformer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * class for visualizing focus changement of a label
 * 
 */
public class GraphLabelFocused extends FocusedSelection {

	public GraphLabelFocused() {
		super();
	}

	public GraphLabelFocused(GraphLabel item) {
		super(item);
	}

	public void paint(Graphics g) {
		if (myItem == null)
			return;
		if (myView == null)
			return;

		Transformer transformer = myView.getTransformer();
		Rectangle shape = myItem.bounds(transformer);

		// A copy is used so XOR mode and colour do not stay on the caller's Graphics.
		Graphics myGraphics = g.create();
		myGraphics.setXORMode(Color.white);
		Color bg = myView.getComponent().getBackground();
		// The byte cast and the later +0x100 modulo give 255 minus each channel: red 200 casts to
		// -56, 255+56 is 311, and (311+256) % 256 is 55.
		int r = 0x00ff - (byte) bg.getRed();
		int gr = 0x00ff - (byte) bg.getGreen();
		int b = 0x00ff - (byte) bg.getBlue();
		myGraphics.setColor(new Color((r + 0x100) % 0x100, (gr + 0x100) % 0x100,
				(b + 0x100) % 0x100));

		myGraphics.fillRect(shape.x - myDx, shape.y - myDy, shape.width
				+ 2 * myDx, shape.height + 2 * myDy);
		myGraphics.dispose();
	}

}
