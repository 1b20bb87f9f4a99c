package unnamed;

/**
 * SKELETON DiagramCanvas.
 */
public class DiagramCanvas {
}
