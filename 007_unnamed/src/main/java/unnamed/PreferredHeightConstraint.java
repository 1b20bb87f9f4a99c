package unnamed;

/**
 * SKELETON PreferredHeightConstraint.
 */
public class PreferredHeightConstraint {
}
