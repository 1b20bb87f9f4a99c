package unnamed;

/**
 * SKELETON TreeModelFactory.
 */
public interface TreeModelFactory {
}
