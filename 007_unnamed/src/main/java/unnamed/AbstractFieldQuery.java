package unnamed;

/**
 * SKELETON AbstractFieldQuery.
 */
public abstract class AbstractFieldQuery {
}
