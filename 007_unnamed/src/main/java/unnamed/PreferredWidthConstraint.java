package unnamed;

/**
 * SKELETON PreferredWidthConstraint.
 */
public class PreferredWidthConstraint {
}
