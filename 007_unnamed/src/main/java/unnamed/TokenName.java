package unnamed;

/**
 * SKELETON TokenName.
 */
public class TokenName {
}
