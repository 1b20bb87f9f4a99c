package unnamed;

/**
 * SKELETON ToDecreaseHeightConstraint.
 */
public class ToDecreaseHeightConstraint {
}
