package unnamed;

/**
 * SKELETON AskTypeRef.
 */
public interface AskTypeRef {
}
