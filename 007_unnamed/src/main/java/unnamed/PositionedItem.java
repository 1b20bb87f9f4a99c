/*
 * Axis-aligned rectangle given by its minimum corner and size, with an attached data object. Its
 * extents run from x to x+width and from y to y+height, and RotatedRectangle.toBounds produces
 * rectangles of this kind.
 */
package unnamed;

public class PositionedItem extends GraphicalElement
{
    public int x;
    public int y;
    public int width;
    public int height;

    public PositionedItem(int x, int y, int width, int height)
    {
        super(null);
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public PositionedItem(int x, int y, int width, int height, Object data)
    {
        super(data);
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public boolean equals(Object other)
    {
        if (other == null || !(other instanceof PositionedItem))
            return false;
        PositionedItem item = (PositionedItem)other;
        // All four numbers must match and data is compared by reference, so rectangles whose data
        // objects are equal but distinct are not equal.
        return x == item.x && width == item.width && y == item.y && height == item.height && data == item.data;
    }

    /**
     * Depends on height being non-negative; a negative height makes this smaller than getMinY, and
     * the same holds for width in getMaxX.
     */
    final public int getMaxY()
    {
        return y + height;
    }

    final public int getHeight()
    {
        return height;
    }

    final public int getMinX()
    {
        return x;
    }

    final public int getMaxX()
    {
        return x + width;
    }

    final public int getMinY()
    {
        return y;
    }

    final public int getWidth()
    {
        return width;
    }

    final public int getX()
    {
        return x;
    }

    final public int getY()
    {
        return y;
    }

    final public void setRect(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    final public void setRect(int x, int y, int width, int height, Object data)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        setData(data);
    }

    final public void setHeight(int height)
    {
        this.height = height;
    }

    final public void setWidth(int width)
    {
        this.width = width;
    }

    final public void setX(int x)
    {
        this.x = x;
    }

    final public void setY(int y)
    {
        this.y = y;
    }

    final public void translate(int dx, int dy)
    {
        x += dx;
        y += dy;
    }

    public String toString()
    {
        return (new StringBuffer("Rectangle(")).append(x).append(",").append(y)
                .append(",").append(width).append(",").append(height)
                .append(getData() != null ? (new StringBuffer(","))
                        .append(getData()).append(")").toString() : ")").toString();
    }

    /**
     * Swaps x with y and width with height, mirroring across y = x: (2,5,10,3) becomes (5,2,3,10),
     * and a second call restores the rectangle.
     */
    public void transpose()
    {
        int tmp = x;
        x = y;
        y = tmp;
        tmp = width;
        width = height;
        height = tmp;
    }
}
