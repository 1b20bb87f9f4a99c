package unnamed;

/**
 * SKELETON ClassIconProvider.
 */
public class ClassIconProvider {
}
