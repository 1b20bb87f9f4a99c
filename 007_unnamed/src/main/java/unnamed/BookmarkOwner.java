package unnamed;

/**
 * The keeper of the editor bookmarks (the bookmark manager).
 */
public interface BookmarkOwner {
}
