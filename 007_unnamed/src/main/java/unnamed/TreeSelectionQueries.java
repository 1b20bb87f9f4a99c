package unnamed;

/**
 * SKELETON TreeSelectionQueries.
 */
public class TreeSelectionQueries {
}
