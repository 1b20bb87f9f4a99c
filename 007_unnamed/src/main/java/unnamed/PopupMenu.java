package unnamed;

/**
 * SKELETON PopupMenu.
 */
public class PopupMenu {
}
