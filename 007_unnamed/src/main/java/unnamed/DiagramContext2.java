package unnamed;

/**
 * SKELETON DiagramContext2.
 */
public interface DiagramContext2 {
}
