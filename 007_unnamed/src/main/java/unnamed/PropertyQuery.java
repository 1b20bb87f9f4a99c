package unnamed;

/**
 * SKELETON PropertyQuery.
 */
public class PropertyQuery {
}
