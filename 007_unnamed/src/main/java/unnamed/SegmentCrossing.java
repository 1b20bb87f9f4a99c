/*
 * Decides whether the routes of two NodeLabels cross, using only their endpoint coordinates, the
 * layers of their from and to nodes, and their thickness values. intersects picks the test by
 * which endpoints share a layer. A label whose two ends are one node gets the bounding-box test,
 * and two labels within one common layer get overlapsSegments. A single-layer label against one
 * spanning layers gets isEndpointInside, and two labels spanning the same pair of layers get
 * sharedEndpointOrder. accepts applies this to the NodeLabels that own two LineSegments.
 */
package unnamed;

public final class SegmentCrossing
    implements SegmentCollisionHandler
{
    /**
     * The first match in this order picks the test: both x values shared, then the first's anchor
     * against the second's end, then the first's end against the second's anchor and end;
     * crossesProperly is reached only when no x value is shared.
     */
    private static boolean overlapsSegments(final NodeLabel nodLab1,
                                            final NodeLabel nodLab2)
    {
        final int a1x1;
        final int a1x2;
        final int a2x1;
        final int a2x2;

        a1x1 = nodLab1.getAnchorX();
        a1x2 = nodLab1.getEndX();
        a2x1 = nodLab2.getAnchorX();
        a2x2 = nodLab2.getEndX();

        if (a1x1 == a2x1)
        {
            if (a1x2 == a2x2)
            {
                //segments share both endpoint x coordinates.
                return sharedEndpointDirection(nodLab1, nodLab2,true);
            }
            else
            {
                //segments share their starting x coordinate.
                return sharedEndAlignment(nodLab1, true, nodLab2, true);
            }
        }
        else if (a1x1 == a2x2)
        {
            if (a1x2 == a2x1)
            {
                return sharedEndpointDirection(nodLab1, nodLab2,false);
            }
            else
            {
                return sharedEndAlignment(nodLab1, true, nodLab2, false);
            }
        }
        else if (a1x2 == a2x1)
        {
            return sharedEndAlignment(nodLab1, false, nodLab2, true);
        }
        else if (a1x2 == a2x2)
        {
            return sharedEndAlignment(nodLab1, false, nodLab2, false);
        }

        //the two segments do not share any endpoint x coordinate.
        //test whether their x ranges partially overlap.
        return crossesProperly(nodLab1, nodLab2);
    }

    /**
     * Only when nodLab2's other end has a greater y than the chosen end and nodLab1.thickness is
     * 2, or a smaller y and thickness is 1, is the chosen end's x tested, strictly between
     * nodLab1's anchor and end x. Example: nodLab1 from x 10 to 50 with thickness 2, and nodLab2's
     * chosen end at (30, 5) with other end y 20: 20 > 5 and 10 < 30 < 50, so true; an x of 10 or
     * 50 gives false.
     */
    private static boolean isEndpointInside(final NodeLabel nodLab1,
                                            final NodeLabel nodLab2,
                                            final boolean start)
    {
        final int endpointY0, endpointY1;

        endpointY0 = nodLab2.getEndpointY(start);
        endpointY1 = nodLab2.getEndpointY(!start);

        if ( (endpointY1 > endpointY0 && nodLab1.thickness == 2) || (endpointY1 < endpointY0 && nodLab1.thickness == 1) )
        {
            final int lowerX;
            final int higherX;

            lowerX = nodLab1.getAnchorX();
            higherX = nodLab1.getEndX();

            final int tbx0;

            tbx0 = nodLab2.getEndpointX(start);

            return Math.min(lowerX, higherX) < tbx0
                   && tbx0 < Math.max(lowerX, higherX);
        }

        return false;


    }

    /**
     * Labels of different thickness never cross here. With x ranges [l1,h1] and [l2,h2], the
     * result is true only when they partly overlap and neither contains the other: [10,50] with
     * [30,70] gives true, while [10,50] with [20,40] gives false because l2 lies inside and h2 is
     * not beyond h1.
     */
    private static boolean crossesProperly(final NodeLabel nodLab1,
                                           final NodeLabel nodLab2)
    {

        final int orientationBranch1;
        final int orientationBranch2;
        final int orientationString1;
        final int orientationString2;

        if (nodLab1.thickness != nodLab2.thickness)
        {
            return false;
        }

        orientationBranch1 = nodLab1.getAnchorX();
        orientationString1 = nodLab1.getEndX();

        orientationBranch2 = nodLab2.getAnchorX();
        orientationString2 = nodLab2.getEndX();

        final int lowerBranch1;
        final int higherBranch1;
        final int lowerBranch2;
        final int higherBranch2;

        lowerBranch1 = Math.min(orientationBranch1, orientationString1);
        higherBranch1 = Math.max(orientationBranch1, orientationString1);

        lowerBranch2 = Math.min(orientationBranch2, orientationString2);
        higherBranch2 = Math.max(orientationBranch2, orientationString2);


        if (lowerBranch1 < lowerBranch2 && lowerBranch2 < higherBranch1)
        {
            return higherBranch2 > higherBranch1;
        }
        else if (lowerBranch1 < higherBranch2 && higherBranch2 < higherBranch1)
        {
            return lowerBranch2 < lowerBranch1;
        }
        return false;
    }

    /**
     * Needs equal thickness. With thickness 1 and s1y below s2y, or thickness 2 and s1y above s2y,
     * the first label crosses when its x span is shorter; in every other case, any other thickness
     * included, it crosses when its span is longer. Equal spans never cross. Example: thickness 1,
     * s1y 8, s2y 5 and spans 40 and 20 give true.
     */
    private static boolean sharedEndAlignment(
                                              final NodeLabel nodLab1, final boolean start1,
                                              final NodeLabel nodLab2, final boolean start2)
    {
        final int threeDimensions;
        final int s1y;
        final int s2y;
        final int s1x1;
        final int s1x2;
        final int s2x1;
        final int s2x2;
        final int diff1;
        final int diff2;

        if (nodLab1.thickness != nodLab2.thickness)
        {
            return false;
        }

        threeDimensions = nodLab1.thickness;

        s1y = nodLab1.getEndpointY(start1);
        s2y = nodLab2.getEndpointY(start2);

        s1x1 = nodLab1.getEndpointX(start1);
        s1x2 = nodLab1.getEndpointX(!start1);

        s2x1 = nodLab2.getEndpointX(start2);
        s2x2 = nodLab2.getEndpointX(!start2);

        diff1 = Math.abs(s1x1 - s1x2);
        diff2 = Math.abs(s2x1 - s2x2);

        if ((threeDimensions != 1 || s1y >= s2y) && (threeDimensions != 2 || s1y <= s2y))
        {
            return diff1 > diff2;
        }


        return diff1 < diff2;

    }

    /**
     * Used when both x values coincide, so y values decide. If nodLab1's anchor y is below
     * nodLab2's chosen end y, the labels cross when nodLab1's end y is at least nodLab2's other
     * end y; otherwise they cross when it is at most that y. Example: anchor 0 and end 10 against
     * 5 and 8 gives true; ties count as crossing.
     */
    private static boolean sharedEndpointDirection(
                                                   final NodeLabel nodLab1, final NodeLabel nodLab2,
                                                   final boolean start)
    {
        final int displX1W;
        final int displX1E;
        final int anchorsX;
        final int displX2W;

        displX1W = nodLab1.getAnchorY();
        displX1E = nodLab1.getEndY();

        anchorsX = nodLab2.getEndpointY(start);
        displX2W = nodLab2.getEndpointY(!start);

        if (displX1W < anchorsX)
        {
            return displX1E >= displX2W;
        }
        else
        {
            return displX1E <= displX2W;
        }
    }

    /**
     * The same comparison on x for labels spanning one pair of layers: nodLab1 from x 10 to 40
     * against nodLab2 from 20 to 30 gives 10 < 20 and 40 >= 30, so true, because the two swap
     * order between the layers.
     */
    private static boolean sharedEndpointOrder(
                                               final NodeLabel nodLab1, final NodeLabel nodLab2,
                                               final boolean start)
    {
        final int displX1W;
        final int displX1E;
        final int anchorsX;
        final int displX2W;

        displX1W = nodLab1.getAnchorX();
        displX1E = nodLab1.getEndX();

        anchorsX = nodLab2.getEndpointX(start);
        displX2W = nodLab2.getEndpointX(!start);

        if (displX1W < anchorsX)
        {
            return displX1E >= displX2W;
        }
        else
        {
            return displX1E <= displX2W;
        }
    }

    /**
     * True when exactly one of nodLab2's endpoints lies in nodLab1's anchor-to-end box, edges
     * included; both inside or both outside gives false.
     */
    private static boolean crossesBoundingBox(
                                              final NodeLabel nodLab1, final NodeLabel nodLab2)
    {
        final int t1x1;
        final int t1y1;
        final int t1x2;
        final int t1y2;
        final int t2x1;
        final int t2y1;
        final int t2x2;
        final int t2y2;
        final boolean ctl;
        final boolean cbr;

        t1x1 = nodLab1.getAnchorX();
        t1y1 = nodLab1.getAnchorY();
        t1x2 = nodLab1.getEndX();
        t1y2 = nodLab1.getEndY();
        t2x1 = nodLab2.getAnchorX();
        t2y1 = nodLab2.getAnchorY();
        t2x2 = nodLab2.getEndX();
        t2y2 = nodLab2.getEndY();

        ctl = inBox(t2x1, t2y1, t1x1, t1y1, t1x2, t1y2);
        cbr = inBox(t2x2, t2y2, t1x1, t1y1, t1x2, t1y2);

        if (ctl)
        {
            return !cbr;
        }

        return cbr;
    }

    /**
     * The box corners may come in any order; min and max normalise them.
     */
    private static boolean inBox(final int pt1, final int pt2, final int b1xW, final int b1yW, final int b2xE, final int b2yE)
    {
        return Math.min(b1xW, b2xE) <= pt1 && pt1 <= Math.max(b1xW, b2xE) && Math.min(b1yW, b2yE) <= pt2 && pt2 <= Math.max(b1yW, b2yE);
    }

    public static boolean intersects(final NodeLabel nodLab1,
                                     final NodeLabel nodLab2)
    {
        final int a0layer;
        final int a1layer;
        final int b0layer;
        final int b1layer;
        final VertexNode a0;
        final VertexNode a1;
        final VertexNode b0;
        final VertexNode b1;

        a0 = nodLab1.fromNode;
        a1 = nodLab1.toNode;
        b0 = nodLab2.fromNode;
        b1 = nodLab2.toNode;

        //get layers of a
        a0layer = a0.layer;
        a1layer = a1.layer;

        //get layers of b
        b0layer = b0.layer;
        b1layer = b1.layer;

        // a segment whose two ends lie at the same node
        if (a0 == a1)
        {
            // This test comes first, so when both labels start and end at one node, only nodLab1's
            // box is used.
            return crossesBoundingBox(nodLab1, nodLab2);
        }

        if (b0 == b1)
        {
            // The arguments swap so that the loop label supplies the box.
            return crossesBoundingBox(nodLab2, nodLab1);
        }

        // the remaining cases are decided by which endpoints of the
        // two segments lie on the same layer.

        if (a0layer == a1layer)
        {//a within one layer
            if (b0layer == b1layer)
            {//b within one layer
                if (a0layer == b0layer)
                {//a and b on the same layer
                    return overlapsSegments(nodLab1, nodLab2);
                }
                else
                {//a and b on different layers
                    return false;
                }
            }
            else
            {//a within one layer, b spans layers
                if (b0layer == a0layer)
                {//a's layer is shared with the anchor of b.
                    //test if the anchor of b is within the stretch of
                    //a.
                    return (isEndpointInside(nodLab1, nodLab2, true));
                }
                else if (b1layer == a0layer)
                {//a's layer is shared with the end of b.
                    //test if the end of b is within the stretch of
                    //a.
                    return (isEndpointInside(nodLab1, nodLab2, false));
                }
                else
                {//layer isn't shared
                    return false;
                }
            }
        }
        else
        {//a spans layers
            if (b0layer == b1layer)
            {//b within one layer
                if (a0layer == b0layer)
                {//see if the anchor of a is inside the stretch of b.
                    return isEndpointInside(nodLab2, nodLab1, true);
                }
                else if (a1layer == b0layer)
                {//see if the end of a is inside the stretch of b.
                    return isEndpointInside(nodLab2, nodLab1, false);
                }
                else
                {//b's layer not shared with either endpoint of a.
                    return false;
                }
            }
            else
            {//a & b both span layers.
                // Both labels join the same two layers; the flag is false when they run between
                // those layers in opposite directions, so nodLab2's matching end is compared with
                // nodLab1's anchor.
                if (a0layer == b0layer && a1layer == b1layer)
                {
                    return sharedEndpointOrder(nodLab1, nodLab2, true);
                }
                else if (a0layer == b1layer && a1layer == b0layer)
                {
                    return sharedEndpointOrder(nodLab1, nodLab2, false);
                }
                else
                {//no shared layers.
                    return false;
                }
            }
        }
    }

    //Implementation of SegmentCollisionHandler Interface:
    public boolean accepts(LineSegment a, LineSegment b)
    {
        // Both segments must carry a NodeLabel as data, or the cast throws a ClassCastException.
        return intersects((NodeLabel) a.getData(), (NodeLabel) b.getData());
    }
}
