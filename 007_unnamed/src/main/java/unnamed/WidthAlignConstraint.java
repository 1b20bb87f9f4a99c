package unnamed;

/**
 * SKELETON WidthAlignConstraint.
 */
public class WidthAlignConstraint {
}
