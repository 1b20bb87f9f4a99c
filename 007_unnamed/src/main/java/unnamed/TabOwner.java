package unnamed;

/**
 * SKELETON TabOwner.
 */
public class TabOwner {
}
