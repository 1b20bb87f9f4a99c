package unnamed;

/**
 * SKELETON TokenText.
 */
public interface TokenText {
}
