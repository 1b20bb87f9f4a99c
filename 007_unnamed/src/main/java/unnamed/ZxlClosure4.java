package unnamed;

/**
 * SKELETON ZxlClosure4.
 */
public class ZxlClosure4 {
}
