/*
 * Rectangle anchored at corner 0 (x,y). Its width side runs along (cos, sin) and its height side
 * along (-sin, cos), which gives corners 0 to 3 in order around the shape. Bounds come from
 * summing only the corner offsets of the right sign. The place methods and centerOn set corner 0
 * so a chosen corner or edge midpoint lands on a point. The fit methods shift the rectangle along
 * one axis against a line given by two points, using CollisionChecker's extrapolation.
 */
package unnamed;

public class RotatedRectangle extends GraphicalElement
{
    public int x;
    public int y;
    public int width;
    public int height;
    public float sin;
    public float cos;

    public RotatedRectangle(int x, int y, int width, int height, float sin, float cos)
    {
        super(null);
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.sin = sin;
        this.cos = cos;
    }

    public RotatedRectangle(int x, int y, int width, int height, float sin, float cos, Object data)
    {
        super(data);
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.sin = sin;
        this.cos = cos;
    }

    /**
     * Passes getBoundsHeight as the width and getBoundsWidth as the height. For example, sin 0,
     * cos 1, width 10 and height 4 give a box 10 wide and 4 tall.
     */
    public final PositionedItem toBounds()
    {
        return new PositionedItem(getMinX(), getMinY(), getBoundsHeight(), getBoundsWidth());
    }

    /**
     * Vertical extent |width*sin| + |height*cos|, with each term rounded separately.
     */
    public final int getBoundsWidth()
    {
        return Math.abs(Math.round(width * sin)) + Math.abs(Math.round(height * cos));
    }

    public final int getBoundsHeight()
    {
        return Math.abs(Math.round(height * sin)) + Math.abs(Math.round(width * cos));
    }

    public final int getCorner0X()
    {
        return x;
    }

    public final int getCorner1X()
    {
        return x + Math.round(width * cos);
    }

    /**
     * Corner 2's offset is rounded as a whole, so it can differ by one from the sum of the rounded
     * offsets of corners 1 and 3.
     */
    public final int getCorner2X()
    {
        return x + Math.round(width * cos - height * sin);
    }

    public final int getCorner3X()
    {
        return x - Math.round(height * sin);
    }

    public final int getCorner0Y()
    {
        return y;
    }

    public final int getCorner1Y()
    {
        return y + Math.round(width * sin);
    }

    public final int getCorner2Y()
    {
        return y + Math.round(width * sin + height * cos);
    }

    public final int getCorner3Y()
    {
        return y + Math.round(height * cos);
    }

    public boolean equals(Object other)
    {
        if (other == null || !(other instanceof RotatedRectangle))
            return false;
        RotatedRectangle rectangle = (RotatedRectangle)other;
        // sin and cos are compared exactly as floats, and data is compared by reference.
        return x == rectangle.x && y == rectangle.y && width == rectangle.width && height == rectangle.height && sin == rectangle.sin && cos == rectangle.cos && data == rectangle.data;
    }

    /**
     * The corner y offsets are 0, width*sin, width*sin+height*cos and height*cos, so the largest
     * is the sum of the positive terms. getMinY sums the negative terms. getMinX and getMaxX do
     * the same with the x offsets 0, width*cos, width*cos-height*sin and -height*sin.
     */
    final public int getMaxY()
    {
        int result = y;
        if (sin > 0.0F)
            result += Math.round(width * sin);
        if (cos > 0.0F)
            result += Math.round(height * cos);
        return result;
    }

    final public float getCos()
    {
        return cos;
    }

    final public int getHeight()
    {
        return height;
    }

    final public int getMinX()
    {
        int result = x;
        if (sin > 0.0F)
            result -= Math.round(height * sin);
        if (cos < 0.0F)
            result += Math.round(width * cos);
        return result;
    }

    final public int getMaxX()
    {
        int result = x;
        if (sin < 0.0F)
            result -= Math.round(height * sin);
        if (cos > 0.0F)
            result += Math.round(width * cos);
        return result;
    }

    final public float getSin()
    {
        return sin;
    }

    final public int getMinY()
    {
        int result = y;
        if (sin < 0.0F)
            result += Math.round(width * sin);
        if (cos < 0.0F)
            result += Math.round(height * cos);
        return result;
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

    final public void setRectangle(int x, int y, int width, int height, float sin, float cos)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.sin = sin;
        this.cos = cos;
    }

    final public void setRectangle(int x, int y, int width, int height, float sin, float cos, Object data)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.sin = sin;
        this.cos = cos;
        setData(data);
    }

    // Shifts vertically by the smallest corner distance to the given line.
    final public void fitDown(int lineX1, int lineY1, int lineX2, int lineY2)
    {
        int shift = Math.min(CollisionChecker.extrapolateY(lineX1, lineY1, lineX2, lineY2, getCorner0X()) - getCorner0Y(), Math.min(CollisionChecker.extrapolateY(lineX1, lineY1, lineX2, lineY2, getCorner1X()) - getCorner1Y(), Math.min(CollisionChecker.extrapolateY(lineX1, lineY1, lineX2, lineY2, getCorner2X()) - getCorner2Y(), CollisionChecker.extrapolateY(lineX1, lineY1, lineX2, lineY2, getCorner3X()) - getCorner3Y())));
        // Every gap shrinks by the same amount, so afterwards the smallest gap is zero and none is
        // negative; corner x values do not change, so the extrapolated values stay valid.
        y += shift;
    }

    /**
     * Sets corner 0 so the centre, at offset ((w*cos-h*sin)/2, (w*sin+h*cos)/2), lands on the
     * point. For example, sin 0, cos 1, width 10 and height 4 centred on (50,20) give x 45 and y
     * 18.
     */
    final public void centerOn(int px, int py)
    {
        x = px + Math.round((height * sin - width * cos) / 2.0F);
        y = py - Math.round((height * cos + width * sin) / 2.0F);
    }

    /**
     * Puts the midpoint of the edge from corner 3 to corner 2 on the point; only the width term is
     * halved.
     */
    final public void placeByCorner(int px, int py)
    {
        x = px + Math.round(height * sin - width * cos / 2.0F);
        y = py - Math.round(height * cos + width * sin / 2.0F);
    }

    /**
     * Puts the midpoint of the edge from corner 0 to corner 1 on the point.
     */
    final public void placeByStart(int px, int py)
    {
        x = px - Math.round(width * cos / 2.0F);
        y = py - Math.round(width * sin / 2.0F);
    }

    final public void setCos(float cos)
    {
        this.cos = cos;
    }

    final public void setHeight(int height)
    {
        this.height = height;
    }

    /**
     * Each gap is the corner's x minus what extrapolateX returns for the corner's y. Subtracting
     * the smallest gap brings that corner onto the line and leaves the others at non-negative
     * gaps, since corner y values do not change.
     */
    final public void fitLeft(int lineX1, int lineY1, int lineX2, int lineY2)
    {
        int shift = Math.min(getCorner0X() - CollisionChecker.extrapolateX(lineX1, lineY1, lineX2, lineY2, getCorner0Y()), Math.min(getCorner1X() - CollisionChecker.extrapolateX(lineX1, lineY1, lineX2, lineY2, getCorner1Y()), Math.min(getCorner2X() - CollisionChecker.extrapolateX(lineX1, lineY1, lineX2, lineY2, getCorner2Y()), getCorner3X() - CollisionChecker.extrapolateX(lineX1, lineY1, lineX2, lineY2, getCorner3Y()))));
        x -= shift;
    }

    /**
     * Puts corner 3 on the point.
     */
    final public void placeAnchorAtEnd(int px, int py)
    {
        x = px + Math.round(height * sin);
        y = py - Math.round(height * cos);
    }

    /**
     * Puts the midpoint of the edge from corner 0 to corner 3 on the point.
     */
    final public void placeAtHalfHeight(int px, int py)
    {
        x = px + Math.round(height * sin / 2.0F);
        y = py - Math.round(height * cos / 2.0F);
    }

    final public void setPosition(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    /**
     * Mirror of fitLeft: each gap is measured from the corner to the extrapolated value, and the
     * smallest is added to x.
     */
    final public void fitRight(int lineX1, int lineY1, int lineX2, int lineY2)
    {
        int shift = Math.min(CollisionChecker.extrapolateX(lineX1, lineY1, lineX2, lineY2, getCorner0Y()) - getCorner0X(), Math.min(CollisionChecker.extrapolateX(lineX1, lineY1, lineX2, lineY2, getCorner1Y()) - getCorner1X(), Math.min(CollisionChecker.extrapolateX(lineX1, lineY1, lineX2, lineY2, getCorner2Y()) - getCorner2X(), CollisionChecker.extrapolateX(lineX1, lineY1, lineX2, lineY2, getCorner3Y()) - getCorner3X())));
        x += shift;
    }

    /**
     * Puts corner 2 on the point.
     */
    final public void placeAtCorner(int px, int py)
    {
        x = px + Math.round(height * sin - width * cos);
        y = py - Math.round(height * cos + width * sin);
    }

    /**
     * Puts the midpoint of the edge from corner 1 to corner 2 on the point.
     */
    final public void placeAtHalfCorner(int px, int py)
    {
        x = px + Math.round(height * sin / 2.0F - width * cos);
        y = py - Math.round(height * cos / 2.0F + width * sin);
    }

    /**
     * Puts corner 1 on the point.
     */
    final public void placeAtWidthEnd(int px, int py)
    {
        x = px - Math.round(width * cos);
        y = py - Math.round(width * sin);
    }

    final public void setSin(float sin)
    {
        this.sin = sin;
    }

    /**
     * Mirror of fitDown: each gap is the corner's y minus the extrapolated value, and the smallest
     * is subtracted from y.
     */
    final public void fitUp(int lineX1, int lineY1, int lineX2, int lineY2)
    {
        int shift = Math.min(getCorner0Y() - CollisionChecker.extrapolateY(lineX1, lineY1, lineX2, lineY2, getCorner0X()), Math.min(getCorner1Y() - CollisionChecker.extrapolateY(lineX1, lineY1, lineX2, lineY2, getCorner1X()), Math.min(getCorner2Y() - CollisionChecker.extrapolateY(lineX1, lineY1, lineX2, lineY2, getCorner2X()), getCorner3Y() - CollisionChecker.extrapolateY(lineX1, lineY1, lineX2, lineY2, getCorner3X()))));
        y -= shift;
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

    public void translate(int dx, int dy)
    {
        x += dx;
        y += dy;
    }

    public String toString()
    {
        return (new StringBuffer("GRectangle(")).append(x).append(",").append(y)
                .append(",").append(width).append(",").append(height)
                .append(",").append(sin).append(",").append(cos)
                .append(getData() != null ? (new StringBuffer(","))
                        .append(getData()).append(")").toString() : ")").toString();
    }

    /**
     * Swapping sin and cos mirrors the width direction across y = x but reverses the mirrored
     * height direction. The new anchor is therefore old corner 3 with its coordinates swapped, and
     * its offset is rounded once rather than per term.
     */
    public void transpose()
    {
        int oldX = x;
        x = Math.round(y + height * cos);
        y = Math.round(oldX - height * sin);
        float oldSin = sin;
        sin = cos;
        cos = oldSin;
    }
}
