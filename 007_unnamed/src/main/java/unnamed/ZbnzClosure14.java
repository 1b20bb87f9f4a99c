package unnamed;

/**
 * SKELETON ZbnzClosure14.
 */
public class ZbnzClosure14 {
}
