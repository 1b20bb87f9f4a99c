package unnamed;

/**
 * SKELETON BoxStyleQuery.
 */
public class BoxStyleQuery {
}
