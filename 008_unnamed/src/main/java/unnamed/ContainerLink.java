package unnamed;

/**
 * Marker type for the link that points back to an element's container.
 */
public interface ContainerLink extends ElementLink {
}
