package unnamed;

/**
 * SKELETON SourceCodeLink.
 */
public interface SourceCodeLink {
}
