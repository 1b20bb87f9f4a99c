package unnamed;

/**
 * SKELETON AskThrowSpecifier.
 */
public interface AskThrowSpecifier {
}
