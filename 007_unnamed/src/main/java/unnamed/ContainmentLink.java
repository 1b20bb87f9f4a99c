package unnamed;

/**
 * SKELETON ContainmentLink.
 */
public class ContainmentLink {
}
