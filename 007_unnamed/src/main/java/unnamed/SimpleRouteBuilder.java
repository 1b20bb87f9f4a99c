/*
 * Routes a NodeLabel with at most one horizontal run, placed at the label's score y. Only the
 * label's points change, since its SegmentBuilder gets no sink.
 */
package unnamed;

public final class SimpleRouteBuilder
    implements RouterListener
{
    public LayoutSettings rules;
    public SegmentBuilder segmentBuilder;
    public NodeLabel currentPath;
    public Point2 startPoint;
    public Point2 endPoint;
    public Point2 startBend;
    public Point2 endBend;

    public SimpleRouteBuilder(final LayoutSettings rules)
    {
        this.segmentBuilder = new SegmentBuilder();
        this.currentPath =
            null;
        this.rules = rules;
    }

    //Implementation of RouterListener Interface:

    public void prepareEdge(NodeLabel s)
    {
        // Any call throws.
        throw new RuntimeException();
    }

    public void routeEdge(final NodeLabel s)
    {
        this.currentPath = s;
        
        this.startPoint = this.currentPath.getAnchorPoint();
        this.endPoint = this.currentPath.getEndPoint();

        // Ends with equal x need no bends and get a straight two-point route.
        if (this.startPoint.x == this.endPoint.x)
        {
            this.currentPath.clearPoints();
            this.currentPath.addPoint(startPoint);
            this.currentPath.addPoint(endPoint);
            return;
        }
        
        int y = this.currentPath.score;
        
        // Example: start (10,0), end (40,50) and score 20 give (10,0),(10,20),(40,20),(40,50); a
        // score equal to an end's y makes SegmentBuilder drop the repeated corner.
        this.startBend = new Point2(this.startPoint.x, y, this.currentPath);
        this.endBend = new Point2(this.endPoint.x, y, this.currentPath);
        this.segmentBuilder.start(null, this.currentPath);
        this.segmentBuilder.addCorner(this.startPoint);
        this.segmentBuilder.addCorner(this.startBend);
        this.segmentBuilder.addCorner(this.endBend);
        this.segmentBuilder.addCorner(this.endPoint);
        this.segmentBuilder.flush();
    }

    /**
     * The spatial index, channels and both bounds arrays are ignored.
     */
    public void setSpatialIndex(final LayoutingQueue context)
    {
        //nothing
    }

    public void setChannels(final VertexNode[][] grid)
    {
        //nothing
    }

    public void setLowerBounds(final int[] ySortedCoords)
    {
        //nothing
    }

    public void setUpperBounds(final int[] xSortedCoords)
    {
        //nothing
    }
}
