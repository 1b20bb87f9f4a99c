package unnamed;

/**
 * A diagram shown in the navigator: it holds the diagram part waiting to be applied (PartHolder)
 * and, as the root node of a selection tree, can be shown opened or closed.
 */
public interface NavigatorDiagram extends PartHolder {
    void setOpened(boolean opened);
}
