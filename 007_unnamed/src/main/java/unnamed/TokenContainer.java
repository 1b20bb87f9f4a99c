package unnamed;

/**
 * SKELETON TokenContainer.
 */
public class TokenContainer {
}
