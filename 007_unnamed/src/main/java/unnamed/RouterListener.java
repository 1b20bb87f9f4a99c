package unnamed;

/**
 * Strategy that lays out the points of one NodeLabel. The setters pass the shared layout state
 * before route is called.
 */
public interface RouterListener
{
    public void removeSegments(NodeLabel s);

    public void route(NodeLabel s) throws MismatchException, ErrorCodeException;

    public void setQueue(LayoutingQueue context);

    public void setNodes(VertexNode[][] grid);

    public void setYCoords(int[] ySortedCoords);

    public void setXCoords(int[] xSortedCoords);
}
