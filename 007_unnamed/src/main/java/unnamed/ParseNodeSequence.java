package unnamed;

/**
 * SKELETON ParseNodeSequence.
 */
public class ParseNodeSequence {
}
