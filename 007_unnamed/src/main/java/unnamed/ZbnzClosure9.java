package unnamed;

/**
 * SKELETON ZbnzClosure9.
 */
public class ZbnzClosure9 {
}
