package unnamed;

/**
 * SKELETON BreakpointLabel.
 */
public class BreakpointLabel {
}
