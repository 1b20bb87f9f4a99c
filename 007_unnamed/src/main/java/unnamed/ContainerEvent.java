package unnamed;

/**
 * SKELETON ContainerEvent.
 */
public interface ContainerEvent {
}
