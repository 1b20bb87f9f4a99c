package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.util.EventObject;

/**
 * A mouse or key action on nodes of a navigator or diagram view: the nodes it concerns and,
 * for a popup request, the component and the point where the menu goes.
 */
public class DiagramInputEvent extends EventObject {
    public Component component;
    public Point location;
    public UINode[] items;

    public DiagramInputEvent(Object source, Component component, Point location, UINode[] items) {
        super(source);
        this.component = component;
        this.location = location;
        this.items = items;
    }

    public Component getComponent() {
        return component;
    }

    public Point getLocation() {
        return location;
    }

    public UINode[] getItems() {
        return items;
    }
}
