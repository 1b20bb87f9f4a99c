package unnamed;

/**
 * SKELETON DiagramHelper.
 */
public class DiagramHelper {
}
