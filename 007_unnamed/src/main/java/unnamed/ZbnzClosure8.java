package unnamed;

/**
 * SKELETON ZbnzClosure8.
 */
public class ZbnzClosure8 {
}
