package unnamed;

/**
 * SKELETON ZbnzClosure11.
 */
public class ZbnzClosure11 {
}
