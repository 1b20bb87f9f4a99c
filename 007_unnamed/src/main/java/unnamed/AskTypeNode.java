package unnamed;

/**
 * SKELETON AskTypeNode.
 */
public class AskTypeNode {
}
