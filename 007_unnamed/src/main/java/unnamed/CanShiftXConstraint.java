package unnamed;

/**
 * SKELETON CanShiftXConstraint.
 */
public class CanShiftXConstraint {
}
