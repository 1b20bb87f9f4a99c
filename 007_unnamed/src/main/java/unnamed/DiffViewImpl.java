package unnamed;

/**
 * SKELETON DiffViewImpl.
 */
public class DiffViewImpl {
}
