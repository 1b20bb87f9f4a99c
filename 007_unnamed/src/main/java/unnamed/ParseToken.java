package unnamed;

/**
 * SKELETON ParseToken.
 */
public class ParseToken {
}
