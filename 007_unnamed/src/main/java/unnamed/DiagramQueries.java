package unnamed;

/**
 * SKELETON DiagramQueries.
 */
public class DiagramQueries {
}
