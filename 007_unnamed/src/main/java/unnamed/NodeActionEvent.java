package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.util.EventObject;

/**
 * Event naming the diagram items an action is applied to. The component and location may be null.
 */
public class NodeActionEvent extends EventObject {
  public DiagramItem[] nodes;
  public Component component;
  public Point location;

  public NodeActionEvent(Object obj, DiagramItem diagramItem) {
    this(obj, new DiagramItem[]{diagramItem}, null, null);
  }

  public NodeActionEvent(Object obj, DiagramItem[] adiagramItem) {
    this(obj, adiagramItem, null, null);
  }

  public NodeActionEvent(Object obj, DiagramItem[] adiagramItem, Component component1, Point point) {
    super(obj);
    nodes = adiagramItem;
    component = component1;
    location = point;
  }

  public Component getComponent() {
    return component;
  }

  public DiagramItem[] getNodes() {
    return nodes;
  }

  public Point getLocation() {
    return location;
  }
}
