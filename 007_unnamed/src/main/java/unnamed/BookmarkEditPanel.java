package unnamed;

/**
 * SKELETON BookmarkEditPanel.
 */
public class BookmarkEditPanel {
}
