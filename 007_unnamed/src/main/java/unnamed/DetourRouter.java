/*
 * Routes one NodeLabel along a five-corner orthogonal detour around its endpoints and tests each
 * corner and leg against the GridRouter in sink before any point is written. When every test
 * passes, SegmentBuilder rebuilds the label's points and inserts the new corners and segments into
 * that same sink. prepareEdge removes a label's segments from the sink. A failed test ends
 * routeEdge with a MismatchException built from the sink's pending conflict.
 */
package unnamed;

public final class DetourRouter
    implements RouterListener
{
    public LayoutSettings rules;
    public GridRouter sink;
    public LayoutingQueue context;
    public SegmentBuilder segmentBuilder;
    public NodeLabel path;
    public VertexNode[][] grid;
    public int[] xCoords;
    public int[] yCoords;
    /**
     * Reused for each of the four leg checks in routeEdge, so checking allocates no new segment;
     * it holds only the coordinates of the latest check.
     */
    public LineSegment scratchSegment;

    public DetourRouter(final LayoutSettings rules,
                        final GridRouter sink)
    {
        this.sink = null;
        this.context = null;
        this.segmentBuilder = new SegmentBuilder();
        this.path = null;
        this.grid = null;
        this.xCoords = null;
        this.yCoords = null;
        this.scratchSegment = new LineSegment(0,0,0,0, null);
        this.rules = rules;
        this.sink = sink;
    }

    //Implementation of RouterListener Interface:

    public void prepareEdge(final NodeLabel s)
    {
        // routeEdge inserts new segments but never removes old ones itself, so this call is what
        // takes a label's existing segments out of the sink.
        s.removeSegmentsFrom(this.sink);
    }

    public void routeEdge(final NodeLabel s) throws MismatchException
    {
        final boolean shouldStartDown;
        final int rightMargin;
        final int leftMargin;
        final Point2 startPoint;
        final Point2 endPoint;

        this.path = s;

        //the directions at both ends decide on which side the detour
        //runs and the signs of its margins.
        shouldStartDown =
            this.path.fromDirection == 3 ||
            this.path.fromDirection == 4;

        // A fromDirection of 3 or 1 gives a negative leftMargin and any other value a positive
        // one; rightMargin follows toDirection the same way.
        if (this.path.fromDirection == 3 ||
            this.path.fromDirection == 1)
        {
            leftMargin = -this.rules.margin;
        }
        else
        {
            leftMargin = this.rules.margin;
        }

        if (this.path.toDirection == 3 ||
            this.path.toDirection == 1)
        {
            rightMargin = -this.rules.margin;
        }
        else
        {
            rightMargin = this.rules.margin;
        }

        startPoint = this.path.getAnchorPoint();
        endPoint = this.path.getEndPoint();

        final Point2 startRout;
        final Point2 endRout;
        final Point2 startRoutB;

        // Example with margin 5, fromDirection 3, toDirection 2, start (10,20) and end (30,40):
        // leftMargin is -5 and rightMargin 5, so startRoutB is (55,-5), startRout (10,-5) and
        // endRout (55,40), giving (10,20),(10,-5),(55,-5),(55,40),(30,40) with each leg horizontal
        // or vertical.
        if (shouldStartDown)
        {
            final int startRoutBx;
            final int startRoutBy;

            startRoutBx = 2 * endPoint.x - startPoint.x + rightMargin;
            startRoutBy = 2 * startPoint.y - endPoint.y + leftMargin;

            startRoutB = new Point2(startRoutBx, startRoutBy, this.path);
            startRout = new Point2(startPoint.x, startRoutBy, this.path);
            endRout = new Point2(startRoutBx, endPoint.y, this.path);
        }
        else
        {
            // Here the first leg is horizontal: start, then (startRoutBx, start.y), then
            // startRoutB, then along startRoutBy to endRout above or below the end point.
            final int startRoutBx;
            final int startRoutBy;

            startRoutBx = 2 * startPoint.x - endPoint.x + leftMargin;
            startRoutBy = 2 * endPoint.y - startPoint.y + rightMargin;

            startRoutB = new Point2(startRoutBx, startRoutBy, this.path);
            endRout = new Point2(endPoint.x, startRoutBy, this.path);
            startRout = new Point2(startRoutBx, startPoint.y, this.path);
        }

        // All three corners and then all four legs are tested before SegmentBuilder.start clears
        // the label's points, so a rejected route leaves those points unchanged.
        if (!this.sink.checkPoint(startRoutB))
        {
            rejectBlocked(startRoutB);
        }

        if (!this.sink.checkPoint(startRout))
        {
            rejectBlocked(startRout);
        }

        if (!this.sink.checkPoint(endRout))
        {
            rejectBlocked(endRout);
        }

        this.scratchSegment.setCoords(startPoint.x, startPoint.y,
                         startRout.x, startRout.y,
                         this.path);

        if (!this.sink.checkLine(this.scratchSegment))
        {
            rejectBlocked(this.scratchSegment);
        }

        this.scratchSegment.setCoords(startRout.x, startRout.y,
                         startRoutB.x, startRoutB.y,
                         this.path);

        if (!this.sink.checkLine(this.scratchSegment))
        {
            rejectBlocked(this.scratchSegment);
        }

        this.scratchSegment.setCoords(startRoutB.x, startRoutB.y,
                         endRout.x, endRout.y,
                         this.path);

        if (!this.sink.checkLine(this.scratchSegment))
        {
            rejectBlocked(this.scratchSegment);
        }

        this.scratchSegment.setCoords(endRout.x, endRout.y,
                         endPoint.x, endPoint.y,
                         this.path);

        if (!this.sink.checkLine(this.scratchSegment))
        {
            rejectBlocked(this.scratchSegment);
        }

        // With the sink passed in, SegmentBuilder both rebuilds the label's points and inserts
        // corners and segments into the sink, dropping repeated corners and collinear middle
        // corners.
        this.segmentBuilder.start(this.sink, this.path);
        this.segmentBuilder.addCorner(startPoint);
        this.segmentBuilder.addCorner(startRout);
        this.segmentBuilder.addCorner(startRoutB);
        this.segmentBuilder.addCorner(endRout);
        this.segmentBuilder.addCorner(endPoint);
        this.segmentBuilder.flush();
    }

    /**
     * Always throws: a MismatchException pairing the sink's pending conflict with the rejected
     * element, or a RuntimeException when that conflict is neither a Point2 nor a LineSegment,
     * null included.
     */
    private void rejectBlocked(final GraphicalElement param) throws MismatchException
    {
        final GraphicalElement pendingConflict;

        pendingConflict = this.sink.getPendingConflict();
        if (!(pendingConflict instanceof Point2) &&
            !(pendingConflict instanceof LineSegment))
        {
            throw new RuntimeException();
        }
        throw new MismatchException(pendingConflict, param);
    }

    public void setSpatialIndex(final LayoutingQueue context)
    {
        this.context = context;
    }

    public void setChannels(final VertexNode[][] grid)
    {
        this.grid = grid;
    }

    public void setLowerBounds(final int[] ySortedCoords)
    {
        this.yCoords = ySortedCoords;
    }

    public void setUpperBounds(final int[] xSortedCoords)
    {
        this.xCoords = xSortedCoords;
    }
}
