package unnamed;

/**
 * SKELETON YShiftConstraint.
 */
public class YShiftConstraint {
}
