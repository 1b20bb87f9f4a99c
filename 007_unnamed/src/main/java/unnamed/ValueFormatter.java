package unnamed;

/**
 * SKELETON ValueFormatter.
 */
public class ValueFormatter {
}
