package unnamed;

/**
 * SKELETON Rectangle2.
 */
public class Rectangle2 {
}
