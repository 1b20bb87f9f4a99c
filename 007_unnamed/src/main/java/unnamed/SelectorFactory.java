package unnamed;

/**
 * SKELETON SelectorFactory.
 */
public class SelectorFactory {
}
