package unnamed;

/**
 * SKELETON TokenOwner.
 */
public class TokenOwner {
}
