/*
 * Routes a NodeLabel as an orthogonal detour whose horizontal run lies at the label's score y.
 * routeEdge fills the shared fields for the label, then extendLeft and extendRight place a bend
 * beside each endpoint. adjustForObstacles moves each bend using other marked labels on the same
 * layer, read from the LayoutingQueue set by setSpatialIndex. The corners go through a
 * SegmentBuilder with no sink, so only the label's points change. setSpatialIndex must run before
 * any label reaches the detour case.
 */
package unnamed;

import COM.objectspace.jgl.InputIterator;

public final class LeftDetourRouter
    implements RouterListener
{
    public LayoutingQueue context;
    public LayoutSettings rules;
    public SegmentBuilder segmentBuilder;
    public VertexNode[][] grid;
    public NodeLabel path;
    public VertexNode leftNode;
    public VertexNode rightNode;

    public int orientation;
    public int layer;

    /**
     * Corner points of the route in progress; adjustForObstacles overwrites the x of leftBend and
     * rightBend in place.
     */
    public Point2 startPoint;
    public Point2 endPoint;
    public Point2 startDetour;
    public Point2 endDetour;
    public Point2 leftBend;
    public Point2 rightBend;

    public LeftDetourRouter(final LayoutSettings rules)
    {
        this.context = null;
        this.segmentBuilder = new SegmentBuilder();
        this.grid = null;
        this.path = null;
        this.leftNode = null;
        this.rightNode = null;
        this.rules = rules;
    }

    //Implementation of RouterListener Interface:

    public void prepareEdge(NodeLabel s)
    {
        // Any call throws, so callers must not run prepareEdge with this router.
        throw new RuntimeException();
    }

    public void routeEdge(NodeLabel s)
    {
        int myY;


        this.path = s;
        this.orientation = this.path.thickness;
        this.leftNode = this.path.fromNode;
        this.rightNode = this.path.toNode;
        this.layer = this.leftNode.layer;

        this.startPoint = this.path.getAnchorPoint();
        this.endPoint = this.path.getEndPoint();

        int y2 = this.startPoint.y;
        int y1 = this.endPoint.y;

        if (this.orientation == 1)
        {
            myY = this.path.score;
        }
        else
        {
            myY = this.path.score;
        }

        // When both ends and the score share one y, the route is just the two endpoints, set
        // directly without SegmentBuilder or the obstacle scan.
        if (y2 == y1 && myY == y2)
        {
            this.path.clearPoints();
            this.path.addPoint(this.startPoint);
            this.path.addPoint(this.endPoint);
            return;
        }

        extendLeft();
        extendRight();

        // Corners run start, leftBend at the start's y, startDetour and endDetour at the score y,
        // rightBend at the end's y, then end; SegmentBuilder drops repeated or collinear corners,
        // for example when the score equals the start's y.
        this.startDetour = new Point2(this.leftBend.x, myY, this.path);
        this.endDetour = new Point2(this.rightBend.x, myY, this.path);
        this.segmentBuilder.start(null, this.path);
        this.segmentBuilder.addCorner(this.startPoint);
        this.segmentBuilder.addCorner(this.leftBend);
        this.segmentBuilder.addCorner(this.startDetour);
        this.segmentBuilder.addCorner(this.endDetour);
        this.segmentBuilder.addCorner(this.rightBend);
        this.segmentBuilder.addCorner(this.endPoint);
        this.segmentBuilder.flush();
    }

    private void extendLeft()
    {
        int xCro;

        // Example: start x 100, end x 200 and padLeft 15 put the bend at x 115 on the start's y;
        // when the start is not left of the end, the bend goes padBottom to the left instead.
        if (this.startPoint.x < this.endPoint.x)
        {
            xCro = this.leftNode.padLeft;
        }
        else
        {
            xCro = -this.leftNode.padBottom;
        }

        this.leftBend = new Point2(this.startPoint.x + xCro, this.startPoint.y, this.path);


        adjustForObstacles(this.startPoint, this.leftBend);
    }

    private void extendRight()
    {
        int xCro;

        // Mirrors extendLeft from the end point: padLeft to the right when the end lies left of
        // the start, otherwise padBottom to the left.
        if (this.endPoint.x < this.startPoint.x)
        {
            xCro = this.rightNode.padLeft;
        }
        else
        {
            xCro = -this.rightNode.padBottom;
        }

        this.rightBend = new Point2(this.endPoint.x + xCro, this.endPoint.y, this.path);

        adjustForObstacles(this.endPoint, this.rightBend);
    }

    // keeps the detour clear of the bends of other labels on the same layer
    // that start or end at the same x coordinate
    private void adjustForObstacles(final Point2 start, final Point2 detour)
    {
        // xCro carries across the whole scan, so each matching label can only narrow the bend
        // further; the final value is written back into the detour point.
        int xCro;
        InputIterator w;

        xCro = detour.x;
        // A null iterator leaves the bend unchanged. Every element returned must be Markable, or
        // the cast below throws.
        w = this.context.beginAllTo(this.path);

        if (w != null)
        {
            while (!w.atEnd())
            {
                Markable s;



                s = (Markable) w.get();

                if (s.isMarked() &&
                    (s instanceof NodeLabel))
                {
                    NodeLabel t;
                    int st;
                    int xCroBase;
                    int pointCount;

                    t = ((NodeLabel) s);

                    // Labels with either end on another layer, and labels that start and end at
                    // one node, are skipped.
                    if (t.fromNode.layer != this.layer ||
                        t.toNode.layer != this.layer ||
                        t.fromNode == t.toNode)
                    {
                        w.advance();
                        continue;
                    }

                    // st is 1 when the other label starts at this x and 0 when it ends there; the
                    // anchor test wins when both match, and a label matching neither is skipped.
                    if (t.getAnchorX() == start.x)
                    {
                        st = 1;
                    }
                    else if (t.getEndX() == start.x)
                    {
                        st = 0;
                    }
                    else
                    {
                        w.advance();
                        continue;
                    }

                    pointCount = t.getPointCount();

                    // Only labels with more than three points count; xCroBase is then their route
                    // point next to the shared end, at index 1 or pointCount - 2.
                    if (pointCount > 3)
                    {
                        xCroBase = t.getRoutePoint((st == 1) ? 1 : pointCount - 2).x;

                        // Example for a left bend: start x 100, bend 80, xCroBase 78, bendSpacing
                        // 5 and margin 10 give max(80, 83) = 83, which is not above 90, so the
                        // bend moves to 83; a result above 90 throws.
                        if (xCro < start.x)
                        {
                            //Adjusting "left bend"
                            xCro = Math.max(xCro, xCroBase + this.rules.bendSpacing);
                            if (xCro > start.x - this.rules.margin)
                            {
                                throw new RuntimeException();
                            }
                        }
                        else
                        {
                            //Adjusting "right bend"
                            xCro = Math.min(xCro, xCroBase - this.rules.bendSpacing);
                            // The right bend mirrors this: it can only move left and must stay at
                            // least margin to the right of start.x.
                            if (xCro < start.x + this.rules.margin)
                            {
                                throw new RuntimeException();
                            }
                        }
                    }
                }

                w.advance();
            }
        }

        detour.x = xCro;
    }

    public void setSpatialIndex(final LayoutingQueue context)
    {
        this.context = context;
    }

    /**
     * Channels and both coordinate arrays are ignored by this router.
     */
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
