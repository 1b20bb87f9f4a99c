package unnamed;

/**
 * SKELETON DeclarationOwner.
 */
public interface DeclarationOwner {
}
