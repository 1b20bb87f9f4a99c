package unnamed;

/**
 * SKELETON AskUpdatable.
 */
public interface AskUpdatable {
}
