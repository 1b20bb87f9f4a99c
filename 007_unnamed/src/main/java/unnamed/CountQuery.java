package unnamed;

/**
 * SKELETON CountQuery.
 */
public class CountQuery {
}
