package unnamed;

/**
 * SKELETON DeclarationNode.
 */
public interface DeclarationNode {
}
