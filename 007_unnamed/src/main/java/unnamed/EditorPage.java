package unnamed;

/**
 * A page of the message pane holding message entries; clearing it removes them all.
 */
public interface EditorPage {
    void clearAll();
}
