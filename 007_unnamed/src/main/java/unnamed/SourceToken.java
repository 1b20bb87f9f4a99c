package unnamed;

/**
 * SKELETON SourceToken.
 */
public class SourceToken {
}
