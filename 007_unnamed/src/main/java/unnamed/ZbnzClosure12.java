package unnamed;

/**
 * SKELETON ZbnzClosure12.
 */
public class ZbnzClosure12 {
}
