package unnamed;

/**
 * A design diagram as its property providers see it: its view type and whether it may be
 * changed.
 */
public interface DesignDiagram {

    String getViewType();

    void setViewType(String viewType);

    boolean isReadOnly();
}
