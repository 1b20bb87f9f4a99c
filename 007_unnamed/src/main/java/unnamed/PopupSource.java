package unnamed;

/**
 * Marks an action view node that opens a Swing popup menu of its children: a menu group of the
 * menu bar or the root of a context menu.
 */
public interface PopupSource {
}
