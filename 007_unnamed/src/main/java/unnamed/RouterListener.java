package unnamed;

/**
 * Strategy that lays out the points of one NodeLabel. The setters pass the shared layout state
 * before routeEdge is called.
 */
public interface RouterListener
{
    public void prepareEdge(NodeLabel s);

    public void routeEdge(NodeLabel s) throws MismatchException, ErrorCodeException;

    public void setSpatialIndex(LayoutingQueue context);

    public void setChannels(VertexNode[][] grid);

    public void setLowerBounds(int[] ySortedCoords);

    public void setUpperBounds(int[] xSortedCoords);
}
