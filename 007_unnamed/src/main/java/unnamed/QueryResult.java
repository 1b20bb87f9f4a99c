package unnamed;

/**
 * SKELETON QueryResult.
 */
public class QueryResult {
}
