package unnamed;

/**
 * SKELETON ActionPopupMenu.
 */
public class ActionPopupMenu {
}
