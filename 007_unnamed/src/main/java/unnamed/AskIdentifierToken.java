package unnamed;

/**
 * SKELETON AskIdentifierToken.
 */
public class AskIdentifierToken {
}
