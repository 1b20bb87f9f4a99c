package unnamed;

/**
 * Decides, from the owners of two elements, whether they may touch without counting as an
 * obstruction. True means the contact is allowed.
 */
public final class ItemConnectivity
    implements ObstacleFilter
{
    //returns true if the two objects in the arguments should not be considered
    //to be obstructions.

    public boolean conflicts(final GraphicalElement a, final GraphicalElement b)
    {
        Object owner1;
        Object owner2;

        owner1 = a.getData();
        owner2 = b.getData();

        if (owner1 instanceof NodeLabel &&
            owner2 instanceof NodeLabel)
        {
            // two label parts are only acceptable
            // when they belong to the same label
            return owner1 == owner2;
        }

        //put the icon first
        //if they're out of order.
        if (owner2 instanceof NodeIcon)
        {
            // After the swap an icon is in owner1 whenever either owner is an icon. If both are
            // icons, owner2's icon moves first.
            final Object temp;

            temp = owner1;
            owner1 = owner2;
            owner2 = temp;
        }

        if (owner1 instanceof NodeIcon)
        {
            final NodeIcon pl;

            pl = (NodeIcon) owner1;

            //label-icon interaction
            if (owner2 instanceof NodeLabel)
            {
                final int index;
                final NodeLabel label;
                final Point2 p;
                final Point2 q;

                //if the icon does not belong to this label
                if (pl.getLabel() != owner2)
                {
                    //then these don't conflict
                    return false;
                }

                label = (NodeLabel) owner2;
                index = pl.getSegmentIndex();

                // The icon sits on segment index, between points index and index+1 of its label,
                // so index+1 must be below the point count.
                p = label.getRoutePoint(index);
                q = label.getRoutePoint(index + 1);

                GraphicalElement local;

                //pick the element that belongs to the label
                if (a.getData() == owner2)
                {
                    local = a;
                }
                else
                {
                    local = b;
                }

                if (local instanceof LineSegment)
                {
                    final LineSegment ls;
                    final boolean startxl;
                    final boolean endxl;

                    ls = (LineSegment) local;

                    startxl = ls.getX1() == p.x &&
                              ls.getY1() == p.y;

                    endxl = ls.getX2() == q.x &&
                            ls.getY2() == q.y;

                    if (startxl && endxl)
                    {
                        //segment runs from p to q.
                        return true;
                    }

                    final boolean startxr;
                    final boolean endxr;

                    startxr = ls.getX1() == q.x &&
                              ls.getY1() == q.y;

                    endxr = ls.getX2() == p.x &&
                            ls.getY2() == p.y;

                    if (startxr && endxr)
                    {
                        //segment runs from q to p.
                        return true;
                    }

                    if ((!startxl && !endxl) &&
                        (!startxr && !endxr))
                    {
                        //segment touches neither point.
                        return false;
                    }

                    // A segment that shares exactly one of p and q is allowed only when it does
                    // not cross the icon.
                    return !CollisionChecker.segmentIntersectsRotated(ls, pl);
                }
                else if (local instanceof Point2)
                {
                    return local.equals(p) || local.equals(q);
                }
                else
                {
                    // Label elements are expected to be only LineSegment or Point2.
                    throw new RuntimeException();
                }
            }

            if (!(owner2 instanceof VertexNode))
            {
                return false;
            }

            //node-icon interaction
            final int side = pl.getHorPos();

            // side 1 ties the icon to the label's fromNode and side 2 to its toNode. Any other
            // value falls through to the node-label test below, which fails for an icon.
            if (side == 1)
            {
                return pl.getLabel().fromNode == owner2;
            }
            else if (side == 2)
            {
                return pl.getLabel().toNode == owner2;
            }
        }


        VertexNode node;
        NodeLabel segment;

        if (owner1 instanceof VertexNode && owner2 instanceof NodeLabel)
        {
            node = (VertexNode) owner1;
            segment = (NodeLabel) owner2;
        }
        else if (owner1 instanceof NodeLabel && owner2 instanceof VertexNode)
        {
            node = (VertexNode) owner2;
            segment = (NodeLabel) owner1;
        }
        else
        {
            return false;
        }


        // A node may touch a segment only at the segment's own end nodes.
        if (node == segment.fromNode || node == segment.toNode)
        {
            //the node is an endpoint of the segment
            return true;
        }


        return false;
    }
}
