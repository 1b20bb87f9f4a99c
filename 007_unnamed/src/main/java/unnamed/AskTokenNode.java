package unnamed;

/**
 * SKELETON AskTokenNode.
 */
public abstract class AskTokenNode {
}
