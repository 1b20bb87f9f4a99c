package unnamed;

/**
 * SKELETON DeclaredType.
 */
public interface DeclaredType {
}
