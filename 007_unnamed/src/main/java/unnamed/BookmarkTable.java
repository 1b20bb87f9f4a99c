package unnamed;

/**
 * SKELETON BookmarkTable.
 */
public class BookmarkTable {
}
