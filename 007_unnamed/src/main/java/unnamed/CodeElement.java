package unnamed;

/**
 * SKELETON CodeElement.
 */
public interface CodeElement {
}
