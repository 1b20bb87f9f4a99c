package unnamed;

/**
 * SKELETON AskElement.
 */
public interface AskElement {
}
