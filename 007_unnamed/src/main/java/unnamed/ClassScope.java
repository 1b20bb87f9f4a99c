package unnamed;

/**
 * SKELETON ClassScope.
 */
public interface ClassScope {
}
