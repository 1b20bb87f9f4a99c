package unnamed;

/**
 * SKELETON AbstractQuery.
 */
public abstract class AbstractQuery {
}
