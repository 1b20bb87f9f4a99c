package unnamed;

import com.cyrenia.together.service.layout.LayoutPoint;

/**
 * Mutable integer point of the layout code (route points, collision probes), with an optional
 * piece of data: the route or item the point belongs to.
 */
public final class Point2 extends GraphicalElement implements LayoutPoint {
    public int x, y;

    public Point2(int x, int y) {
        super(null);
        this.x = x;
        this.y = y;
    }

    public Point2(int x, int y, Object data) {
        super(data);
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    /** As a shape the point covers just its own position. */
    public int getMinX() {
        return x;
    }

    public int getMaxX() {
        return x;
    }

    public int getMinY() {
        return y;
    }

    public int getMaxY() {
        return y;
    }

    public void setPoint(int x, int y, Object data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }

    /** Moves the point; its data stays. */
    public void moveTo(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void moveTo(int x, int y, Object data) {
        setPoint(x, y, data);
    }

    /** Swaps x and y, for layouts that run top-down instead of left-right. */
    public void transpose() {
        int t = x;
        x = y;
        y = t;
    }

    public boolean equals(Object o) {
        return o instanceof Point2 && ((Point2) o).x == x && ((Point2) o).y == y;
    }

    public int hashCode() {
        return x * 31 + y;
    }

    public String toString() {
        return "(" + x + "," + y + ")";
    }

    public void translate(int dx, int dy) {
        x += dx;
        y += dy;
    }
}
