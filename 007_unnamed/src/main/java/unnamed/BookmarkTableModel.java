package unnamed;

/**
 * SKELETON BookmarkTableModel.
 */
public class BookmarkTableModel {
}
