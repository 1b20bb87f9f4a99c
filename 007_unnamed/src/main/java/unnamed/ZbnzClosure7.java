package unnamed;

/**
 * SKELETON ZbnzClosure7.
 */
public class ZbnzClosure7 {
}
