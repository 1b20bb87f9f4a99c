package unnamed;

/**
 * SKELETON DiagramRef.
 */
public class DiagramRef {
}
