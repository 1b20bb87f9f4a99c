package unnamed;

/**
 * SKELETON StyledCharSource.
 */
public class StyledCharSource {
}
