package unnamed;

/**
 * SKELETON PatternUIImpl.
 */
public class PatternUIImpl {
}
