package unnamed;

/**
 * SKELETON TabItem.
 */
public class TabItem {
}
