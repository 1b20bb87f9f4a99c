package unnamed;

/**
 * SKELETON AskKeyword.
 */
public class AskKeyword {
}
