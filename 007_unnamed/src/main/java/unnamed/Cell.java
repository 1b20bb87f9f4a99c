/*
 * Holds one cell's graphical elements in insertion order, walked with a shared cursor that first()
 * resets and next() advances, returning null past the end.
 */
package unnamed;

import COM.objectspace.jgl.Array;

public final class Cell {
	public Array items = new Array();
	public int cursor = 0;
	
	public void add(GraphicalElement anything) {
		items.add(anything);
	}
	
	public GraphicalElement first() {
		cursor = 0;
		return (items.isEmpty()) ? null : ((GraphicalElement)items.at(0));
	}
	
	public GraphicalElement next() {
		cursor++;
		return (cursor < items.size()) ? ((GraphicalElement)items.at(cursor)) : null;
	}
	
	public void remove(GraphicalElement anything) {
		// A zero return from items.remove means the element was absent, which is reported as an
		// unchecked exception.
		if(0 == items.remove(anything)) {
			throw new RuntimeException("Cell.remove(): No such elements.");
		}
	}
}
