package unnamed;

/**
 * SKELETON PatternModelFactory.
 */
public class PatternModelFactory {
}
