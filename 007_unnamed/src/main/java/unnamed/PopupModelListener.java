package unnamed;

/**
 * SKELETON PopupModelListener.
 */
public class PopupModelListener {
}
