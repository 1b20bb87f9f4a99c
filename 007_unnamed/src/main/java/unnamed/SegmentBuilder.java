package unnamed;

/**
 * Turns a stream of corner points into the label's point list. Repeated points and collinear
 * middle corners are dropped. When a sink is set, segments and interior corners are also inserted
 * into it.
 */
public final class SegmentBuilder
{
    public GridRouter sink;
    public NodeLabel path;
    public Point2 last;
    public Point2 previous;

    public SegmentBuilder()
    {
        this.sink =
            null;
        this.path =
            null;
        this.last =
            null;
        this.previous =
            null;
    }

    public void addCorner(final Point2 corner)
    {
        if (this.last == null)
        {//first point
            this.last = corner;
        }
        else if (corner.x == this.last.x &&
                 corner.y == this.last.y)
        {//new point is the same
            return;
        }
        else if (this.previous == null)
        {//second point
            this.previous = this.last;
            this.last = corner;
        }
        else
        {//new point is neither same nor first
            // Only axis-aligned runs are merged, so a diagonal turn is always kept as a corner.
            if ((this.previous.x == this.last.x &&
                 corner.x == this.last.x) ||
                (this.previous.y == this.last.y &&
                 corner.y == this.last.y))
            {//three corner points are colinear.
                //ignore the middle corner point,
                //and use the far end as last.
                this.last = corner;
            }
            else
            {//three corner points are not colinear.
                //emit previous corner point and one new
                //segment.
                this.path.addPoint(this.previous);
                if (this.sink != null)
                {
                    // The path's first point is the route's start and is not inserted as a corner.
                    if (this.path.getPointCount() > 1)
                    {
                        this.sink.insert(this.previous);
                    }
                    final LineSegment s;
                    s = new LineSegment(this.previous.x,this.previous.y,
                                              this.last.x,this.last.y,
                                              this.path);
                    this.sink.insert(s);
                }

                //move on to the new corner point.
                this.previous = this.last;
                this.last = corner;
            }
        }
    }

    /**
     * Must follow at least two distinct addCorner calls. Otherwise previous is null and the null
     * is added to the path.
     */
    public void flush()
    {
        this.path.addPoint(this.previous);
        this.path.addPoint(this.last);
        if (this.sink != null)
        {
            if (this.path.getPointCount() > 2)
            {
                this.sink.insert(this.previous);
            }

            final LineSegment s;
            s = new LineSegment(this.previous.x,this.previous.y,
                                              this.last.x,this.last.y,
                                              this.path);
            this.sink.insert(s);
        }
    }

    /**
     * Must be called before addCorner. It clears the path's existing points, so a label can be
     * rerouted.
     */
    public void start(final GridRouter sink, final NodeLabel path)
    {
        this.sink = sink;
        this.path = path;
        this.path.clearPoints();
        this.last = null;
        this.previous = null;
    }
}
