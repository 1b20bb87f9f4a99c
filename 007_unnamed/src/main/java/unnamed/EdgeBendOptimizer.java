package unnamed;

/**
 * Side assignment and bend removal for the links of a laid-out component, used when links are
 * grouped: the links of one group leave their source on the same side. Sides are 1 left,
 * 2 right, 3 top, 4 bottom.
 */
public class EdgeBendOptimizer implements SideAssigner {
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int TOP = 3;
    public static final int BOTTOM = 4;

    public LayoutSettings options;
    public GridRouter router;

    public EdgeBendOptimizer(LayoutSettings options, GridRouter router) {
        this.options = options;
        this.router = router;
    }

    /**
     * Gives every link the sides of its nodes that face each other; in a group every link takes
     * the source side of the group's first link.
     */
    public void assignRight(VertexNode[] nodes, NodeLabel[] links) {
        for (int i = 0; i < links.length; i++) {
            NodeLabel link = links[i];
            if (link.fromNode == null || link.toNode == null || link.fromNode == link.toNode)
                continue;
            assignSides(link);
            if (link.hasGroup()) {
                NodeLabel first = firstOfGroup(links, link.getGroupId(), i);
                if (first != link)
                    link.fromSide = first.fromSide;
            }
        }
    }

    /**
     * Removes the bends the router no longer needs: points lying on a straight line with their
     * neighbours, and jogs whose two ends can be joined by one axis-parallel free segment.
     */
    public void assignLeft(VertexNode[] nodes, NodeLabel[] links) {
        for (int i = 0; i < links.length; i++) {
            NodeLabel link = links[i];
            int k = 1;
            while (k < link.getPointCount() - 1) {
                Point2 prev = link.getRoutePoint(k - 1);
                Point2 point = link.getRoutePoint(k);
                Point2 next = link.getRoutePoint(k + 1);
                boolean straight = (prev.x == point.x && point.x == next.x)
                        || (prev.y == point.y && point.y == next.y);
                boolean joinable = (prev.x == next.x || prev.y == next.y)
                        && router.checkLine(new LineSegment(prev.x, prev.y, next.x, next.y, link));
                if (link.getSelectedPoint() != point && (straight || joinable)) {
                    link.removePoint(k);
                } else {
                    k++;
                }
            }
        }
    }

    /** Source and target sides facing each other along the axis the nodes lie apart on. */
    public void assignSides(NodeLabel link) {
        int dx = center(link.toNode, true) - center(link.fromNode, true);
        int dy = center(link.toNode, false) - center(link.fromNode, false);
        if (Math.abs(dx) >= Math.abs(dy)) {
            link.fromSide = dx >= 0 ? RIGHT : LEFT;
            link.toSide = dx >= 0 ? LEFT : RIGHT;
        } else {
            link.fromSide = dy >= 0 ? BOTTOM : TOP;
            link.toSide = dy >= 0 ? TOP : BOTTOM;
        }
    }

    public NodeLabel firstOfGroup(NodeLabel[] links, int groupId, int upTo) {
        for (int j = 0; j < upTo; j++)
            if (links[j].hasGroup() && links[j].getGroupId() == groupId)
                return links[j];
        return links[upTo];
    }

    public static int center(VertexNode node, boolean horizontal) {
        return horizontal ? (node.getMinX() + node.getMaxX()) / 2 : (node.getMinY() + node.getMaxY()) / 2;
    }
}
