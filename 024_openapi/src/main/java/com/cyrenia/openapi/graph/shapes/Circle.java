/*
 * Draws or fills an oval in the rectangle returned by getProportionalRect for factor 1.0.
 */
package com.cyrenia.openapi.graph.shapes;

import com.cyrenia.openapi.graph.Context;

import java.awt.Graphics;
import java.awt.Rectangle;

public class Circle extends ProportionalGraphicObject {

	public Circle() {
    	super(1.0F);
    }

	public void drawArea(Graphics g, Context di, Rectangle r) {
		// The outline is skipped when background equals foreground; filling has no such check.
		if (di.getBackground().equals(di.getForeground())) {
			return;
		}
    	r = getProportionalRect(r);
		g.drawOval(r.x, r.y, r.width, r.height);
	}

	public void fillArea(Graphics g, Context di, Rectangle r) {
		r = getProportionalRect(r);
		g.fillOval(r.x, r.y, r.width, r.height);
	}

}
