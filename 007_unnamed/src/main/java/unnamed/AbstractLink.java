package unnamed;

/**
 * SKELETON AbstractLink.
 */
public interface AbstractLink {
}
