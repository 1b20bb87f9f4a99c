package unnamed;

/**
 * SKELETON ComponentQuery.
 */
public abstract class ComponentQuery {
}
