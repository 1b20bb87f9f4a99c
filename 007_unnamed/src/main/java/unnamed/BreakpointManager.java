package unnamed;

/**
 * SKELETON BreakpointManager.
 */
public class BreakpointManager {
}
