package unnamed;

/**
 * SKELETON DiagramCatalog.
 */
public class DiagramCatalog {
}
