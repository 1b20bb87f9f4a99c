/*
 * An icon placed on a link's route in a diagram layout: a rotated rectangle that also serves as
 * layout icon and layout point. horPos and vertPos give its end of the link and its side, and
 * AnchorHelper reads them together with its size to reserve room. layout and index point at the
 * owning NodeLabel and the route segment the icon sits on, and the directed sine and cosine come
 * from that segment. Moving the icon moves its base point too, and transposing it also transposes
 * its inner vector.
 */
package unnamed;

import com.cyrenia.together.service.layout.LayoutIcon;
import com.cyrenia.together.service.layout.LayoutPoint;

public class NodeIcon extends RotatedRectangle implements LayoutIcon, LayoutPoint, Markable {
    /**
     * Horizontal positions; AnchorHelper's clearance methods read POS_LEFT as the route's source
     * end and POS_RIGHT as its target end.
     */
    public static final int POS_LEFT = 1;
    public static final int POS_RIGHT = 2;
    public static final int POS_CENTER = 3;
    /**
     * Vertical positions as AnchorHelper counts them: TOP and UPPER on the upper side, BOTTOM and
     * LOWER on the lower, MIDDLE on both, SPLIT half on each. VERT_FIRST and VERT_SECOND repeat
     * the values of TOP and LOWER.
     */
    public static final int VERT_TOP = 10;
    public static final int VERT_BOTTOM = 11;
    public static final int VERT_UPPER = 12;
    public static final int VERT_LOWER = 13;
    public static final int VERT_MIDDLE = 14;
    public static final int VERT_SPLIT = 15;
    public static final int VERT_FIRST = 10;
    public static final int VERT_SECOND = 13;
    public Object userObject;
    public boolean marked;
    public boolean directed = false;
    public int horPos;
    public int vertPos;
    public int iconsDistCorrection = 0;
    public boolean grouped = false;
    public boolean selected = false;
    /** A layout point (Point2) or the icon itself; both move and transpose as shapes. */
    public GraphicalElement basePoint = null;
    public GraphicalElement innerVector = null;
    public NodeLabel layout;
    /**
     * Route segment the icon sits on; getDirectedCos and getDirectedSin read route points index
     * and index + 1 of layout.
     */
    public int index;
    public String label = "";

    /**
     * Starts with zero position and size and is its own base point.
     */
    public NodeIcon() {
        super(0, 0, 0, 0, 0.0F, 0.0F, null);
        setBasePoint(this);
    }

    /**
     * Identity equality: two icons are equal only when they are the same object.
     */
    public final boolean equals(Object other) {
        return other == this;
    }

    /**
     * The stored element is cast, so a base point set through setBasePoint has to be a LayoutPoint
     * or this throws ClassCastException; null comes back as null.
     */
    public final LayoutPoint getBasePoint() {
        return (LayoutPoint)this.basePoint;
    }

    /**
     * Cosine of the vector from route point index + 1 back to route point index, which points
     * against the route; a zero-length segment gives 1. E.g. current (0,0) and next (3,4) give dx
     * = -3 and -3 / 5 = -0.6.
     */
    public final float getDirectedCos() {
        Point2 next = this.layout.getRoutePoint(this.index + 1);
        Point2 current = this.layout.getRoutePoint(this.index);
        int dx = current.x - next.x;
        int dy = current.y - next.y;
        if (dx == 0 && dy == 0) {
            return 1.0F;
        }
        return (float)dx / (float)Math.sqrt((double)(dx * dx + dy * dy));
    }

    /**
     * Sine of the same vector; a zero-length segment gives 0, so with the cosine of 1 it reads as
     * angle zero.
     */
    public final float getDirectedSin() {
        Point2 next = this.layout.getRoutePoint(this.index + 1);
        Point2 current = this.layout.getRoutePoint(this.index);
        int dx = current.x - next.x;
        int dy = current.y - next.y;
        if (dx == 0 && dy == 0) {
            return 0.0F;
        }
        return (float)dy / (float)Math.sqrt((double)(dx * dx + dy * dy));
    }

    public final int getHorPos() {
        return this.horPos;
    }

    public final int getIconsDistCorrection() {
        return this.iconsDistCorrection;
    }

    public final LayoutPoint getInnerVector() {
        return (LayoutPoint)this.innerVector;
    }

    public final NodeLabel getLayout() {
        return this.layout;
    }

    public final int getIndex() {
        return this.index;
    }

    public Object getUserObject() {
        return this.userObject;
    }

    public final int getVertPos() {
        return this.vertPos;
    }

    public final boolean isDirected() {
        return this.directed;
    }

    public final boolean isGrouped() {
        return this.grouped;
    }

    public final boolean isMarked() {
        return this.marked;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void mark() {
        this.marked = true;
    }

    public final void setBasePoint(GraphicalElement basePoint) {
        this.basePoint = basePoint;
    }

    public final void setDirected(boolean directed) {
        this.directed = directed;
    }

    public final void setGrouped(boolean grouped) {
        this.grouped = grouped;
    }

    public final void setHorPos(int horPos) {
        this.horPos = horPos;
    }

    public final void setIconsDistCorrection(int iconsDistCorrection) {
        this.iconsDistCorrection = iconsDistCorrection;
    }

    /**
     * Replaces any earlier inner vector with a new Point2 holding the offset.
     */
    public final void setInnerVector(int x, int y) {
        this.innerVector = new Point2(x, y);
    }

    public final void setInnerVector(GraphicalElement innerVector) {
        this.innerVector = innerVector;
    }

    public final void setLayout(NodeLabel layout) {
        this.layout = layout;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Unlike getDirectedCos, this takes the direction from 'from' to 'to'. Undirected icons and
     * zero-length vectors get sin 0 and cos 1, that is no rotation. E.g. from (0,0) to (0,2) gives
     * sin 1 and cos 0.
     */
    public final void setDirectionFrom(Point2 from, Point2 to) {
        if (this.isDirected()) {
            int dx = to.x - from.x;
            int dy = to.y - from.y;
            if (dx == 0 && dy == 0) {
                this.setSin(0.0F);
                this.setCos(1.0F);
            } else {
                float length = (float)Math.sqrt((double)(dx * dx + dy * dy));
                this.setSin((float)dy / length);
                this.setCos((float)dx / length);
            }
        } else {
            this.setSin(0.0F);
            this.setCos(1.0F);
        }

    }

    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }

    public final void setVertPos(int vertPos) {
        this.vertPos = vertPos;
    }

    public final void translate(int dx, int dy) {
        super.translate(dx, dy);
        // An icon that is its own base point has moved already.
        if (this.basePoint != null && this.basePoint != this) {
            this.basePoint.translate(dx, dy);
        }

    }

    public String toString() {
        StringBuffer text = new StringBuffer("icon ");
        text.append(this.label);
        return text.toString();
    }

    /**
     * Mirrors the icon across the diagonal by swapping x and y. An undirected icon also swaps
     * width and height. A directed icon keeps its size, swaps sin and cos, and shifts its corner
     * by the height along the old angle: x 10, y 20, height 4, sin 0, cos 1 give x = 20 + 4 = 24
     * and y = 10.
     */
    public final void transpose() {
        int x = this.getX();
        int y = this.getY();
        int width = this.getWidth();
        int height = this.getHeight();
        if (!this.isDirected()) {
            this.setX(y);
            this.setY(x);
            this.setWidth(height);
            this.setHeight(width);
        } else {
            float sin = this.getSin();
            float cos = this.getCos();
            this.setX(Math.round((float)y + cos * (float)height));
            this.setY(Math.round((float)x - sin * (float)height));
            this.setSin(cos);
            this.setCos(sin);
        }

        // As in translate, a base point that is the icon itself is not transposed a second time.
        if (this.basePoint != null && this.basePoint != this) {
            this.basePoint.transpose();
        }

        if (this.innerVector != null) {
            this.innerVector.transpose();
        }

    }

    public final void unmark() {
        this.marked = false;
    }

    /** The link the icon is placed on (same as getLayout). */
    public final NodeLabel getEdge() {
        return this.layout;
    }

    /** Same as getEdge. */
    public final NodeLabel getLabel() {
        return this.layout;
    }

    /** The route segment of the link the icon sits on (same as getIndex). */
    public final int getSegmentIndex() {
        return this.index;
    }

    /**
     * Same as setIndex.
     */
    public final void setSegmentIndex(int index) {
        this.index = index;
    }
}
