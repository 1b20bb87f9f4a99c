package unnamed;

/**
 * SKELETON AskLocalMethod.
 */
public interface AskLocalMethod {
}
