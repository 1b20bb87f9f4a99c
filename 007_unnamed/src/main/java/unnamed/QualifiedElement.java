package unnamed;

/**
 * SKELETON QualifiedElement.
 */
public interface QualifiedElement {
}
