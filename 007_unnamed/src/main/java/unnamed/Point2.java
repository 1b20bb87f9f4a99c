package unnamed;

/**
 *
 * A simple class, combining two integers into a point
 */
public final class Point2 {
    /**
     * The fields are public and mutable, and the class does not override equals or hashCode. Two
     * points are therefore equal only if they are the same object.
     */
    public int x, y;

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
