package unnamed;

/**
 * Orthogonal router of the selected links of a layout graph. A link leaves its source node and
 * enters its target node on facing sides (bottom and top in a vertical layout, right and left in
 * a horizontal one) and bends midway between them, so all its segments are horizontal or
 * vertical. Side codes: 1 top, 2 bottom, 3 left, 4 right.
 */
public class ConnectorRouter {
    public static final int SIDE_TOP = 1;
    public static final int SIDE_BOTTOM = 2;
    public static final int SIDE_LEFT = 3;
    public static final int SIDE_RIGHT = 4;

    public LayoutSettings options;
    public boolean vertical;
    public VertexNode[] nodes = new VertexNode[0];
    public NodeLabel[] links = new NodeLabel[0];

    public ConnectorRouter(LayoutSettings options, boolean vertical) {
        this.options = options;
        this.vertical = vertical;
    }

    /** Takes the graph and routes its selected links that have no usable route yet. */
    public void reshapeAll(VertexNode[] nodes, NodeLabel[] links) {
        this.nodes = nodes;
        this.links = links;
        routeAll(false);
    }

    /** Records for every selected link the sides its ends leave and enter its nodes on. */
    public void prepareRouting() {
        for (int i = 0; i < links.length; i++) {
            NodeLabel link = links[i];
            if (!link.isSelected() || link.getPointCount() < 2)
                continue;
            link.fromDirection = sideOf(link.fromNode, link.getRoutePoint(0));
            link.toDirection = sideOf(link.toNode, link.getRoutePoint(link.getPointCount() - 1));
        }
    }

    /** Moves the ends of the selected links back onto their nodes, keeping the inner bends. */
    public void updateRouting() {
        for (int i = 0; i < links.length; i++) {
            NodeLabel link = links[i];
            if (link.isSelected() && link.getPointCount() >= 2)
                attachEnds(link);
        }
    }

    /**
     * Routes the selected links: a link without a usable route (fewer than two points), or every
     * one when rebuild is set, gets a new route; the others keep their bends and get their ends
     * put back on their nodes.
     */
    public void routeAll(boolean rebuild) {
        for (int i = 0; i < links.length; i++) {
            NodeLabel link = links[i];
            if (!link.isSelected() || link.fromNode == null || link.toNode == null)
                continue;
            if (rebuild || link.getPointCount() < 2)
                route(link);
            else
                attachEnds(link);
        }
        straightenSegments();
    }

    /** Makes each segment of the selected links horizontal or vertical, whichever it is nearer. */
    public void straightenSegments() {
        for (int i = 0; i < links.length; i++) {
            NodeLabel link = links[i];
            if (!link.isSelected())
                continue;
            for (int p = 1; p < link.getPointCount(); p++) {
                Point2 a = link.getRoutePoint(p - 1);
                Point2 b = link.getRoutePoint(p);
                if (a.x == b.x || a.y == b.y)
                    continue;
                if (link.getPointCount() == 2) {
                    // Both points are ends: two bends midway keep them on their nodes.
                    link.clearPoints();
                    link.addPoint(a);
                    if (vertical) {
                        int my = (a.y + b.y) / 2;
                        link.addPoint(new Point2(a.x, my));
                        link.addPoint(new Point2(b.x, my));
                    } else {
                        int mx = (a.x + b.x) / 2;
                        link.addPoint(new Point2(mx, a.y));
                        link.addPoint(new Point2(mx, b.y));
                    }
                    link.addPoint(b);
                    continue;
                }
                // The end points stay on their nodes: the inner point of the pair moves.
                boolean moveB = p < link.getPointCount() - 1;
                Point2 moved = moveB ? b : a;
                Point2 fixed = moveB ? a : b;
                if (Math.abs(a.x - b.x) < Math.abs(a.y - b.y))
                    moved.x = fixed.x;
                else
                    moved.y = fixed.y;
            }
        }
    }

    /** Marks the icons of the selected links, so they are placed again along the new routes. */
    public void processIcons() {
        for (int i = 0; i < links.length; i++) {
            NodeLabel link = links[i];
            if (!link.isSelected())
                continue;
            for (int j = 0; j < link.getIconCount(); j++)
                link.getIcon(j).mark();
        }
    }

    /** Gives the link a fresh route from its source node to its target node. */
    public void route(NodeLabel link) {
        VertexNode from = link.fromNode;
        VertexNode to = link.toNode;
        link.clearPoints();
        if (from == to) {
            // a self link loops around the node's right side (bottom side when vertical)
            int d = options.halfSpacing;
            if (vertical) {
                int y = from.getMaxY() + d;
                link.addPoint(new Point2(from.getMinX() + from.getWidth() / 3, from.getMaxY()));
                link.addPoint(new Point2(from.getMinX() + from.getWidth() / 3, y));
                link.addPoint(new Point2(from.getMinX() + 2 * from.getWidth() / 3, y));
                link.addPoint(new Point2(from.getMinX() + 2 * from.getWidth() / 3, from.getMaxY()));
                link.fromDirection = link.toDirection = SIDE_BOTTOM;
            } else {
                int x = from.getMaxX() + d;
                link.addPoint(new Point2(from.getMaxX(), from.getMinY() + from.getHeight() / 3));
                link.addPoint(new Point2(x, from.getMinY() + from.getHeight() / 3));
                link.addPoint(new Point2(x, from.getMinY() + 2 * from.getHeight() / 3));
                link.addPoint(new Point2(from.getMaxX(), from.getMinY() + 2 * from.getHeight() / 3));
                link.fromDirection = link.toDirection = SIDE_RIGHT;
            }
            return;
        }
        int fx = from.getMinX() + from.getWidth() / 2;
        int fy = from.getMinY() + from.getHeight() / 2;
        int tx = to.getMinX() + to.getWidth() / 2;
        int ty = to.getMinY() + to.getHeight() / 2;
        if (vertical) {
            boolean down = ty >= fy;
            int sy = down ? from.getMaxY() : from.getMinY();
            int ey = down ? to.getMinY() : to.getMaxY();
            int my = (sy + ey) / 2;
            link.addPoint(new Point2(fx, sy));
            if (fx != tx) {
                link.addPoint(new Point2(fx, my));
                link.addPoint(new Point2(tx, my));
            }
            link.addPoint(new Point2(tx, ey));
            link.fromDirection = down ? SIDE_BOTTOM : SIDE_TOP;
            link.toDirection = down ? SIDE_TOP : SIDE_BOTTOM;
        } else {
            boolean right = tx >= fx;
            int sx = right ? from.getMaxX() : from.getMinX();
            int ex = right ? to.getMinX() : to.getMaxX();
            int mx = (sx + ex) / 2;
            link.addPoint(new Point2(sx, fy));
            if (fy != ty) {
                link.addPoint(new Point2(mx, fy));
                link.addPoint(new Point2(mx, ty));
            }
            link.addPoint(new Point2(ex, ty));
            link.fromDirection = right ? SIDE_RIGHT : SIDE_LEFT;
            link.toDirection = right ? SIDE_LEFT : SIDE_RIGHT;
        }
    }

    /** Puts the end points of the link back on the sides of its nodes, nearest to the next bend. */
    public void attachEnds(NodeLabel link) {
        int last = link.getPointCount() - 1;
        // With only two points the neighbour of each end is the other end, which must stay put.
        boolean inner = last > 1;
        attach(link.fromNode, link.getRoutePoint(0), link.getRoutePoint(1), inner);
        attach(link.toNode, link.getRoutePoint(last), link.getRoutePoint(last - 1), inner);
        link.fromDirection = sideOf(link.fromNode, link.getRoutePoint(0));
        link.toDirection = sideOf(link.toNode, link.getRoutePoint(last));
    }

    private static void attach(VertexNode node, Point2 end, Point2 next, boolean moveNext) {
        if (node == null)
            return;
        // The end moves along its segment's axis onto the node side that faces the next bend.
        if (end.x == next.x) {
            end.x = clamp(end.x, node.getMinX(), node.getMaxX());
            end.y = next.y >= node.getMaxY() ? node.getMaxY() : next.y <= node.getMinY() ? node.getMinY() : end.y;
            if (moveNext)
                next.x = end.x;
        } else {
            end.y = clamp(end.y, node.getMinY(), node.getMaxY());
            end.x = next.x >= node.getMaxX() ? node.getMaxX() : next.x <= node.getMinX() ? node.getMinX() : end.x;
            if (moveNext)
                next.y = end.y;
        }
    }

    private static int clamp(int value, int min, int max) {
        return value < min ? min : value > max ? max : value;
    }

    /** The side of the node the point lies on, or -1 when it is on none of them. */
    public static int sideOf(VertexNode node, Point2 p) {
        if (node == null)
            return -1;
        boolean inX = p.x >= node.getMinX() && p.x <= node.getMaxX();
        boolean inY = p.y >= node.getMinY() && p.y <= node.getMaxY();
        if (inX && p.y == node.getMinY())
            return SIDE_TOP;
        if (inX && p.y == node.getMaxY())
            return SIDE_BOTTOM;
        if (inY && p.x == node.getMinX())
            return SIDE_LEFT;
        if (inY && p.x == node.getMaxX())
            return SIDE_RIGHT;
        return -1;
    }

    /**
     * Whether the link's first (start) or last end point still lies on its node: the side it lies
     * on (greater than 0), 0 for an end without a node, -1 when it has left its node.
     */
    public static int resolveEndpoint(NodeLabel link, boolean start) {
        VertexNode node = start ? link.fromNode : link.toNode;
        if (node == null)
            return 0;
        Point2 end = link.getRoutePoint(start ? 0 : link.getPointCount() - 1);
        return sideOf(node, end);
    }
}
