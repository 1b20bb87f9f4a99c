package unnamed;

/**
 * SKELETON AbstractShape.
 */
public abstract class AbstractShape {
}
