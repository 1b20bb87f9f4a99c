package unnamed;

/**
 * SKELETON AskTokenLink.
 */
public interface AskTokenLink {
}
