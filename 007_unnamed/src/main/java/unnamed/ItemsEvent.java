/*
 * Event carrying the IconNode items, the component and the point where an action on them took
 * place; the constructor stores the given array itself, and the getters return the public fields.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.util.EventObject;

/**
 * Event fired when action on the node is performed
 */

public class ItemsEvent extends EventObject {

	public Point location2;
	public Component component2;
	public IconNode[] items2;

	public ItemsEvent(Object source2, Component sourceTree2, Point location2,
			IconNode[] nodes2) {
		super(source2);
		this.location2 = location2;
		component2 = sourceTree2;
		items2 = nodes2;
	}

	public Component getComponent() {
		return component2;
	}

	public Point getLocation() {
		return location2;
	}

	public IconNode[] getItems() {
		return items2;
	}
}
