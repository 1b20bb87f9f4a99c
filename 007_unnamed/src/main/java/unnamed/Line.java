package unnamed;

/**
 * A straight segment of a routed link, kept in the router's line grid; data is the link it
 * belongs to.
 */
public class Line extends AbstractShape {
    public int x1;
    public int y1;
    public int x2;
    public int y2;
    public Object data;

    public Line(int x1, int y1, int x2, int y2, Object data) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.data = data;
    }

    public int getX1() {
        return x1;
    }

    public int getY1() {
        return y1;
    }

    public int getX2() {
        return x2;
    }

    public int getY2() {
        return y2;
    }

    public int getMinX() {
        return Math.min(x1, x2);
    }

    public int getMaxX() {
        return Math.max(x1, x2);
    }

    public int getMinY() {
        return Math.min(y1, y2);
    }

    public int getMaxY() {
        return Math.max(y1, y2);
    }

    /**
     * The x where the line (extended) crosses the horizontal at y; a horizontal line gives x1.
     */
    public int xAtY(int y) {
        if (y1 == y2) {
            return x1;
        }
        return x1 + (int) ((long) (x2 - x1) * (y - y1) / (y2 - y1));
    }

    /**
     * The y where the line (extended) crosses the vertical at x; a vertical line gives y1.
     */
    public int yAtX(int x) {
        if (x1 == x2) {
            return y1;
        }
        return y1 + (int) ((long) (y2 - y1) * (x - x1) / (x2 - x1));
    }
}
