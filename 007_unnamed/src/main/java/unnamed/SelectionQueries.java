package unnamed;

/**
 * SKELETON SelectionQueries.
 */
public class SelectionQueries {
}
