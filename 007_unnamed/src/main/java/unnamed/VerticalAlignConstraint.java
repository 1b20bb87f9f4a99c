package unnamed;

/**
 * SKELETON VerticalAlignConstraint.
 */
public class VerticalAlignConstraint {
}
