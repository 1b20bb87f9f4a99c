package unnamed;

/**
 * SKELETON BookmarkOwner.
 */
public interface BookmarkOwner {
}
