package unnamed;

/**
 * SKELETON ZbnzClosure13.
 */
public class ZbnzClosure13 {
}
