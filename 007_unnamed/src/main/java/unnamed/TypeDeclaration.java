package unnamed;

/**
 * SKELETON TypeDeclaration.
 */
public class TypeDeclaration {
}
