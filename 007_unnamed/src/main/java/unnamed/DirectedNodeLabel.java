package unnamed;

/**
 * SKELETON DirectedNodeLabel.
 */
public interface DirectedNodeLabel {
}
