package unnamed;

/**
 * Factory of the models behind navigator trees; the one instance is held by TreeViewFactory.
 */
public interface RwiNavigatorModelFactory {
}
