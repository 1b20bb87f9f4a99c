/*
 * Event from a DescriptionListener carrying the UINode array it concerns, plus an optional
 * component and point. The constructor copies the array, so later changes to the caller's array do
 * not reach the event. A null array stays null, and the two-argument form leaves component and
 * location null.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.util.EventObject;

public class NodesEvent extends EventObject {

	public UINode[] nodes;

	public Component component;

	public Point location;

	public NodesEvent(DescriptionListener treeView, UINode[] uINodes) {
		this(treeView, uINodes, null, null);
	}

	public NodesEvent(DescriptionListener treeView, UINode[] uINodes,
			Component component1, Point point) {
		super(treeView);
		if (uINodes != null) {
			nodes = new UINode[uINodes.length];
			if (nodes.length > 0) {
				System.arraycopy(uINodes, 0, nodes, 0, nodes.length);
			}
		} else {
			nodes = null;
		}
		component = component1;
		location = point;
	}

	public Component getComponent() {
		return component;
	}

	public Point getLocation() {
		return location;
	}

	public UINode[] getNodes() {
		return nodes;
	}
}
