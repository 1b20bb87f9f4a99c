package unnamed;

/**
 * Adapter of the node events of a navigator view (ModelChangeListener): each event is ignored
 * here, so a subclass overrides only the ones it handles.
 */
public abstract class TreeEventAdapter implements ModelChangeListener {

    public void nodesActivated(DiagramInputEvent event) {
    }

    public void nodesSelected(DiagramInputEvent event) {
    }

    public void showPopupMenu(DiagramInputEvent event) {
    }
}
