package unnamed;

/**
 * SKELETON ParameterNode.
 */
public class ParameterNode {
}
