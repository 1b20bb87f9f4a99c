package unnamed;

/**
 * SKELETON ZbnzClosure10.
 */
public class ZbnzClosure10 {
}
