package unnamed;

/**
 * SKELETON ZbnzClosure16.
 */
public class ZbnzClosure16 {
}
