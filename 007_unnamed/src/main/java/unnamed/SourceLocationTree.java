package unnamed;

/**
 * SKELETON SourceLocationTree.
 */
public class SourceLocationTree {
}
