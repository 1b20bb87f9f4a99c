package unnamed;

/**
 * SKELETON VfsRootNode.
 */
public class VfsRootNode {
}
