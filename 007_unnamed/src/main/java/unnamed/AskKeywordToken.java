package unnamed;

/**
 * SKELETON AskKeywordToken.
 */
public class AskKeywordToken {
}
