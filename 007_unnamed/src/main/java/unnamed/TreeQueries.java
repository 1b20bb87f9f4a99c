package unnamed;

/**
 * SKELETON TreeQueries.
 */
public class TreeQueries {
}
