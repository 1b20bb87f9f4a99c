package unnamed;

/**
 * SKELETON TokenLink.
 */
public class TokenLink {
}
