package unnamed;

/**
 * Factory of the models behind navigator trees; the one instance is held by TreeViewFactory.
 */
public interface RwiNavigatorModelFactory {
    /** A navigator model whose root is one icon node (the image at iconPath of the IDE images). */
    NavigatorModel createIconNode(String iconPath);
}
