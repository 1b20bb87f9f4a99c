package unnamed;

/**
 * SKELETON CallLinkNode.
 */
public interface CallLinkNode {
}
