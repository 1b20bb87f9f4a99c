package unnamed;

/**
 * SKELETON AskType.
 */
public class AskType {
}
