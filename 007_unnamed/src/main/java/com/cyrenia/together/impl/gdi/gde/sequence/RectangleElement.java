/*
 * Gives sequence diagram elements a rectangle position interface backed by their agk Item. The
 * getters read the item's bounds, and every setter goes through setBounds, which reshapes the
 * item. When there is no item, the getters return null and the setters do nothing.
 */
package com.cyrenia.together.impl.gdi.gde.sequence;

import com.cyrenia.together.impl.gdi.agk.Item;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * <p>Base class for sequence diagram elements using rectangle position.</p>
 *
 */
public abstract class RectangleElement extends SequenceElement {

	/**  This method returns the corresponding Item's bounds or null if doesn't have agkItem.
	 */	 
    public Rectangle getBounds(){
		Item agkItem = getAgkItem();
		if (agkItem == null) return null;
        return agkItem.bounds();
    }

	public Point getLocation() {
    	Rectangle bounds = getBounds();
    	return (bounds != null) ? bounds.getLocation() : null;
 	}

	public Dimension getSize() {
    	Rectangle bounds = getBounds();
    	return (bounds != null) ? bounds.getSize() : null;
	}

	public void setBounds(int x, int y, int width, int height) {
		Item agkItem = getAgkItem();
		if (agkItem == null) return;
		
		Rectangle oldBounds = getBounds();
		// Skips the reshape call when the requested bounds equal the current ones.
		if (oldBounds.x == x && oldBounds.y == y && oldBounds.width == width && oldBounds.height == height) return;

		agkItem.reshape(x, y, width, height);
	}

	public void setBounds(Rectangle r) {
		setBounds(r.x, r.y, r.width, r.height);
	}
	
	public void setLocation(int x, int y) {
		if (getAgkItem() == null) return;
		
   		Rectangle oldBound = getBounds();
   		// Keeps the current size and changes only the origin.
   		setBounds(x, y, oldBound.width, oldBound.height);	
	}

	public void setLocation(Point p) {
		setLocation(p.x, p.y);
	}

	public void setSize(int width, int height) {
		if (getAgkItem() == null) return;
		
    	Rectangle oldBound = getBounds();	
    	// Keeps the current origin and changes only the size.
    	setBounds(oldBound.x, oldBound.y, width, height);
	}

	public void setSize(Dimension size) {
		setSize(size.width, size.height);
	}

}
