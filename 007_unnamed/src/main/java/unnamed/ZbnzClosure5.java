package unnamed;

/**
 * SKELETON ZbnzClosure5.
 */
public class ZbnzClosure5 {
}
