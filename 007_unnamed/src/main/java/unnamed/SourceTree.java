package unnamed;

/**
 * SKELETON SourceTree.
 */
public class SourceTree {
}
