package unnamed;

/**
 * SKELETON AskInitializer.
 */
public interface AskInitializer {
}
