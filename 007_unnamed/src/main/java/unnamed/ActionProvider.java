package unnamed;

/**
 * SKELETON ActionProvider.
 */
public interface ActionProvider {
}
