package unnamed;

/**
 * Mutable integer point of the layout code (route points, collision probes), with an optional
 * piece of data: the route or item the point belongs to.
 */
public final class Point2 {
    public int x, y;
    public Object data;

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Point2(int x, int y, Object data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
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
