package unnamed;

/**
 * SKELETON ZbnzClosure17.
 */
public class ZbnzClosure17 {
}
