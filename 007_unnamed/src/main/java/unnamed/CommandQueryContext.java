package unnamed;

/**
 * SKELETON CommandQueryContext.
 */
public class CommandQueryContext {
}
