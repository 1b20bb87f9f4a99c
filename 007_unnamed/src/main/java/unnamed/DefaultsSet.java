package unnamed;

/**
 * SKELETON DefaultsSet.
 */
public class DefaultsSet {
}
