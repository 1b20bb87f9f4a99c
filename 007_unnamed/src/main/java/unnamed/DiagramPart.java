package unnamed;

/**
 * SKELETON DiagramPart.
 */
public interface DiagramPart {
}
