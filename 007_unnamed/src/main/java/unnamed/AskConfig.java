package unnamed;

/**
 * SKELETON AskConfig.
 */
public interface AskConfig {
}
