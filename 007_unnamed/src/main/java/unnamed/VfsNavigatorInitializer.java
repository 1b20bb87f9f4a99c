package unnamed;

/**
 * SKELETON VfsNavigatorInitializer.
 */
public class VfsNavigatorInitializer {
}
