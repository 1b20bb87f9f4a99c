package unnamed;

/**
 * SKELETON ZbnzClosure.
 */
public class ZbnzClosure {
}
