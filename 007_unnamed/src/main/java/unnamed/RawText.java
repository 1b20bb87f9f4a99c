package unnamed;

/**
 * SKELETON RawText.
 */
public class RawText {
}
