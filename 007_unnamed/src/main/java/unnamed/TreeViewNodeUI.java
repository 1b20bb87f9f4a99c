package unnamed;

/**
 * SKELETON TreeViewNodeUI.
 */
public class TreeViewNodeUI {
}
