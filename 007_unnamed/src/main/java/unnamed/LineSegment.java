/*
 * Line segment between two integer endpoints with an attached data object. It supports integer
 * interpolation along the segment, direction-free equality, and the bounding, translation and
 * axis-swap operations of GraphicalElement.
 */
package unnamed;

final public class LineSegment extends GraphicalElement
{
    public int x1;
    public int y1;
    public int x2;
    public int y2;

    public LineSegment(int x1, int y1, int x2, int y2)
    {
        super(null);
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public LineSegment(int x1, int y1, int x2, int y2, Object data)
    {
        super(data);
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    /**
     * Multiplies before dividing to keep precision, and the integer division truncates toward
     * zero. For (0,0)-(10,5) at x=3 this gives 3*(-5)/(-10)=1, and a vertical segment throws
     * ArithmeticException.
     */
    public int yAtX(int coordinate)
    {
        return y1 + (coordinate - x1) * (y1 - y2) / (x1 - x2);
    }

    /**
     * Same scheme with the axes exchanged; a horizontal segment (y1 == y2) throws
     * ArithmeticException.
     */
    public int xAtY(int coordinate)
    {
        return x1 + (coordinate - y1) * (x1 - x2) / (y1 - y2);
    }

    // Segments are equal regardless of direction.
    public boolean equals(Object other)
    {
        if (other == null || !(other instanceof LineSegment))
            return false;
        LineSegment segment = (LineSegment)other;
        // The data objects must be the same reference, not merely equal.
        return (x1 == segment.x1 && x2 == segment.x2 && y1 == segment.y1 && y2 == segment.y2 || x1 == segment.x2 && x2 == segment.x1 && y1 == segment.y2 && y2 == segment.y1) && data == segment.data;
    }

    public int getMaxY()
    {
        return Math.max(y1, y2);
    }

    public int getMinX()
    {
        return Math.min(x1, x2);
    }

    public int getMaxX()
    {
        return Math.max(x1, x2);
    }

    public int getMinY()
    {
        return Math.min(y1, y2);
    }

    public int getX1()
    {
        return x1;
    }

    public int getX2()
    {
        return x2;
    }

    public int getY1()
    {
        return y1;
    }

    public int getY2()
    {
        return y2;
    }

    public void setCoords(int x1, int y1, int x2, int y2)
    {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public void setCoords(int x1, int y1, int x2, int y2, Object data)
    {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        setData(data);
    }

    public void translate(int dx, int dy)
    {
        x1 += dx;
        x2 += dx;
        y1 += dy;
        y2 += dy;
    }

    public String toString()
    {
        return (new StringBuffer("Line(")).append(x1).append(",").append(y1)
                .append(",").append(x2).append(",").append(y2)
                .append(getData() != null ? (new StringBuffer(","))
                        .append(getData()).append(")").toString() : ")").toString();
    }

    /**
     * Swaps x and y of both endpoints, which mirrors the segment across the line y = x.
     */
    public void transpose()
    {
        int tmp = x1;
        x1 = y1;
        y1 = tmp;
        tmp = x2;
        x2 = y2;
        y2 = tmp;
    }
}
