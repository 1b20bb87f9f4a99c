package unnamed;

/**
 * SKELETON ContainerElementImpl.
 */
public class ContainerElementImpl {
}
