package unnamed;

/**
 * SKELETON PopupMenuContainer.
 */
public class PopupMenuContainer {
}
