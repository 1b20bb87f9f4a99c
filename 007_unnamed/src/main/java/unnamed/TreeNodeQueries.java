package unnamed;

/**
 * SKELETON TreeNodeQueries.
 */
public class TreeNodeQueries {
}
