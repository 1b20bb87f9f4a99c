/*
 * Event carrying the UI nodes an action applies to, with an optional component and point where it
 * was triggered. The shorter constructors leave both null. The single-node form wraps its node in
 * a one-element array.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.util.EventObject;

public class NodeActionEvent extends EventObject {
  public UINode[] nodes;
  public Component component;
  public Point location;

  public NodeActionEvent(Object obj, UINode diagramItem) {
    this(obj, new UINode[]{diagramItem}, null, null);
  }

  public NodeActionEvent(Object obj, UINode[] adiagramItem) {
    this(obj, adiagramItem, null, null);
  }

  public NodeActionEvent(Object obj, UINode[] adiagramItem, Component component1, Point point) {
    super(obj);
    nodes = adiagramItem;
    component = component1;
    location = point;
  }

  public Component getComponent() {
    return component;
  }

  public UINode[] getNodes() {
    return nodes;
  }

  public Point getLocation() {
    return location;
  }
}
