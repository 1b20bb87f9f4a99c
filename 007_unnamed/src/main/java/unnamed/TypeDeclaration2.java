package unnamed;

/**
 * SKELETON TypeDeclaration2.
 */
public class TypeDeclaration2 {
}
