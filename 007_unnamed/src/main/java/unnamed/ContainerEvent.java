package unnamed;

import java.util.EventObject;

/**
 * A change of an inspector container's contents (an element added, removed, changed, moved,
 * renamed or retyped): the container is the source, the element concerned the child.
 */
public class ContainerEvent extends EventObject {
    public Object child;

    public ContainerEvent(Object container, Object child) {
        super(container);
        this.child = child;
    }

    public Object getChild() {
        return child;
    }
}
