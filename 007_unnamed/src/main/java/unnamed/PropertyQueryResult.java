package unnamed;

/**
 * SKELETON PropertyQueryResult.
 */
public class PropertyQueryResult {
}
