package unnamed;

/**
 * SKELETON BreakpointHandler.
 */
public abstract class BreakpointHandler {
}
