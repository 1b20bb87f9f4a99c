package unnamed;

/**
 * Told by a navigator view about the user's actions on its nodes: activated (double click or
 * Enter), selected, or a popup menu asked for.
 */
public interface ModelChangeListener {
    void nodesActivated(DiagramInputEvent event);

    void nodesSelected(DiagramInputEvent event);

    void showPopupMenu(DiagramInputEvent event);
}
