package unnamed;

/**
 * Listener of a tree view (a navigator view of the model): told when an input gesture on the
 * view starts, when an element is activated (double click, Enter), and when the gesture ends.
 */
public interface TreeViewListener {

    void onEventStart(TreeViewEvent event);

    void onActivate(TreeViewEvent event);

    void onEventEnd(TreeViewEvent event);
}
