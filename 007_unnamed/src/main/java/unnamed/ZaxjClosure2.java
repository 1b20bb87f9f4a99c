package unnamed;

/**
 * SKELETON ZaxjClosure2.
 */
public class ZaxjClosure2 {
}
