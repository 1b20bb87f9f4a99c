package unnamed;

/**
 * SKELETON DeclarationScope.
 */
public interface DeclarationScope {
}
