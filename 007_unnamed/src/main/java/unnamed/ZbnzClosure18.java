package unnamed;

/**
 * SKELETON ZbnzClosure18.
 */
public class ZbnzClosure18 {
}
