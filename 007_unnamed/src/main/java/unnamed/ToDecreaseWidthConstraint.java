package unnamed;

/**
 * SKELETON ToDecreaseWidthConstraint.
 */
public class ToDecreaseWidthConstraint {
}
