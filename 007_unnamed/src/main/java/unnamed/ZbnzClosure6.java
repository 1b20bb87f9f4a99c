package unnamed;

/**
 * SKELETON ZbnzClosure6.
 */
public class ZbnzClosure6 {
}
