package unnamed;

/**
 * SKELETON CanShiftYConstraint.
 */
public class CanShiftYConstraint {
}
