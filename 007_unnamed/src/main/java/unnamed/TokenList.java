package unnamed;

/**
 * SKELETON TokenList.
 */
public class TokenList {
}
