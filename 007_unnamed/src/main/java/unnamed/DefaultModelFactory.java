package unnamed;

/**
 * SKELETON DefaultModelFactory.
 */
public class DefaultModelFactory {
}
