package unnamed;

/**
 * SKELETON AskJavaClass.
 */
public interface AskJavaClass {
}
