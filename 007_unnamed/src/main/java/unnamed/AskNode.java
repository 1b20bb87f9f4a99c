package unnamed;

/**
 * SKELETON AskNode.
 */
public interface AskNode {
}
