package unnamed;

/**
 * SKELETON AskBlock.
 */
public class AskBlock {
}
