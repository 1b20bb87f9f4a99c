package unnamed;

/**
 * SKELETON ZbnzClosure15.
 */
public class ZbnzClosure15 {
}
