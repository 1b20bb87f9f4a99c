package unnamed;

/**
 * SKELETON AskLocalClass.
 */
public interface AskLocalClass {
}
