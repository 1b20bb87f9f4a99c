package unnamed;

/**
 * The navigator tree view that RwiNavigatorFactory makes: a diagram view over a navigator model.
 */
public interface ModelTreeView extends DiagramView {
}
