package unnamed;

/**
 * SKELETON ComponentContainerProvider.
 */
public class ComponentContainerProvider {
}
