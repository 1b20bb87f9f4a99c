package unnamed;

/**
 * SKELETON XShiftConstraint.
 */
public class XShiftConstraint {
}
