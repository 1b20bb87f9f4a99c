package unnamed;

import com.cyrenia.together.service.layout.LayoutIcon;
import com.cyrenia.together.service.layout.LayoutLink;
import com.cyrenia.together.service.layout.LayoutNode;
import com.cyrenia.together.service.layout.LayoutPoint;

import java.util.Vector;

/**
 * One link of the layout graph: its end nodes, the route points it bends at, the icons (labels)
 * placed along it and the per-link state the routers and the lane layout keep.
 */
public class NodeLabel extends EdgeBase implements LayoutLink, Markable {
    public VertexNode fromNode;
    public int fromOffset;
    public int fromSide;
    public int fromDirection;
    public int toDirection;
    /** Side a routed end leaves its node on; set by the link shaper. */
    public int routeStart;
    public int routeEnd;
    /** Anchor items of the two ends, used while routing; null when the end is free. */
    public Point2 anchorStart;
    public Point2 anchorEnd;
    public Object fromRoute;
    public Object toRoute;
    /** The group this link is merged into, or null. */
    public LinkGroup annotation;
    /** Lane type of the link's vertical segment. */
    public int thickness;
    public boolean flipped;
    public boolean reversed;
    public Object userObject;

    public Vector points = new Vector();
    public Vector icons = new Vector();
    public Point2 selectedPoint;
    public boolean selected;
    public boolean marked;
    public boolean vertical;
    public boolean yLink;
    /** 0 means the link is in no group. */
    public int groupId;
    /** 0 undirected, 1 directed to the target, 2 directed both ways. */
    public int directed;

    public NodeLabel() {
    }

    public int getPointCount() {
        return points.size();
    }

    public Point2 getRoutePoint(int i) {
        return (Point2) points.elementAt(i);
    }

    /** The i-th route point as a layout point of the diagram side. */
    public LayoutPoint getPoint(int i) {
        Point2 p = getRoutePoint(i);
        return new Point3(p.x, p.y);
    }

    public void addPoint(Point2 p) {
        points.addElement(p);
    }

    public void addPoint(LayoutPoint p) {
        points.addElement(new Point2(p.getX(), p.getY()));
    }

    /** Selects the route point at the given point's place, or none when there is none there. */
    public void setSelectedPoint(LayoutPoint p) {
        selectedPoint = null;
        for (int i = 0; p != null && i < points.size(); i++) {
            Point2 q = getRoutePoint(i);
            if (q.x == p.getX() && q.y == p.getY())
                selectedPoint = q;
        }
    }

    public void setFromNode(LayoutNode node) {
        fromNode = (VertexNode) node;
    }

    public void setToNode(LayoutNode node) {
        toNode = (VertexNode) node;
    }

    public Object getUserObject() {
        return userObject;
    }

    public void setUserObject(Object data) {
        userObject = data;
    }

    public void setDirected(int direction) {
        directed = direction;
    }

    public void setYLink(boolean value) {
        yLink = value;
    }

    public void insertPoint(int i, Point2 p) {
        points.insertElementAt(p, i);
    }

    public void setPoint(int i, Point2 p) {
        if (points.elementAt(i) == selectedPoint) {
            selectedPoint = p;
        }
        points.setElementAt(p, i);
    }

    public void removePoint(int i) {
        if (points.elementAt(i) == selectedPoint) {
            selectedPoint = null;
        }
        points.removeElementAt(i);
    }

    public void clearPoints() {
        points.removeAllElements();
        selectedPoint = null;
    }

    /** Where the link leaves its source: the point at its offset on its side of the node. */
    public Point2 getAnchorPoint() {
        return sidePoint(fromNode, fromDirection, fromOffset);
    }

    /** Where the link reaches its target: the point at its offset on its side of the node. */
    public Point2 getEndPoint() {
        return sidePoint(toNode, toDirection, toOffset);
    }

    /**
     * The point at the offset along the node's side (1 left, 2 right, 3 top, 4 bottom, as
     * WidgetConstraintSolver and EdgeBendOptimizer number them; an offset of -1 is the middle of the
     * side); without a side, the node's centre.
     */
    private Point2 sidePoint(VertexNode n, int side, int offset) {
        if (side < 1 || side > 4)
            return new Point2(n.getMinX() + n.getWidth() / 2, n.getMinY() + n.getHeight() / 2, this);
        if (side == 3 || side == 4)
            return new Point2(n.getMinX() + (offset < 0 ? n.getWidth() / 2 : offset), side == 3 ? n.getMinY() : n.getMaxY(), this);
        return new Point2(side == 1 ? n.getMinX() : n.getMaxX(), n.getMinY() + (offset < 0 ? n.getHeight() / 2 : offset), this);
    }

    /** The anchor point when first is true, else the end point. */
    public Point2 getEndpoint(boolean first) {
        return first ? getAnchorPoint() : getEndPoint();
    }

    public int getAnchorX() {
        return getAnchorPoint().x;
    }

    public int getAnchorY() {
        return getAnchorPoint().y;
    }

    public int getEndX() {
        return getEndPoint().x;
    }

    public int getEndY() {
        return getEndPoint().y;
    }

    public int getEndpointX(boolean first) {
        return getEndpoint(first).x;
    }

    public int getEndpointY(boolean first) {
        return getEndpoint(first).y;
    }

    public Point2 getSelectedPoint() {
        return selectedPoint;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean value) {
        selected = value;
    }

    public int getIconCount() {
        return icons.size();
    }

    public NodeIcon getIcon(int i) {
        return (NodeIcon) icons.elementAt(i);
    }

    public void addIcon(LayoutIcon icon) {
        icons.addElement(icon);
        ((NodeIcon) icon).layout = this;
    }

    public void removeIcon(int i) {
        icons.removeElementAt(i);
    }

    public boolean isMarked() {
        return marked;
    }

    public void mark() {
        marked = true;
    }

    public void unmark() {
        marked = false;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean value) {
        vertical = value;
    }

    /**
     * A link the diagram marked as a Y-link; such a self link is routed parallel to its node
     * rather than around it.
     */
    public boolean isYLink() {
        return yLink;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int id) {
        groupId = id;
    }

    public boolean hasGroup() {
        return groupId != 0;
    }

    public int getDirected() {
        return directed;
    }

    /**
     * Puts every segment of the route into the router, so later routes avoid this one.
     */
    public void addSegmentsTo(GridRouter router) {
        for (int k = 0; k < points.size() - 1; k++) {
            Point2 p1 = getRoutePoint(k);
            Point2 p2 = getRoutePoint(k + 1);
            router.insertLine(new LineSegment(p1.x, p1.y, p2.x, p2.y, this));
        }
    }

    /**
     * Takes every segment of the route out of the router again.
     */
    public void removeSegmentsFrom(GridRouter router) {
        for (int k = 0; k < points.size() - 1; k++) {
            Point2 p1 = getRoutePoint(k);
            Point2 p2 = getRoutePoint(k + 1);
            router.removeLine(new LineSegment(p1.x, p1.y, p2.x, p2.y, this));
        }
    }
}
