package unnamed;

/**
 * SKELETON AbstractRwiProperty.
 */
public abstract class AbstractRwiProperty {
}
