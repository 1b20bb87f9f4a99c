package unnamed;

/**
 * SKELETON TypeDeclaration3.
 */
public class TypeDeclaration3 extends Exception {
}
