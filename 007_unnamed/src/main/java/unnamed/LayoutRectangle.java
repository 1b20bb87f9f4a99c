package unnamed;

/**
 * Integer rectangle of the layout engines that carries a data object (the node or shape it
 * stands for). Min/max are its edges; transpose swaps the axes for a layout run across.
 */
public class LayoutRectangle {
    public int x;
    public int y;
    public int width;
    public int height;
    public Object data;

    public LayoutRectangle(int x, int y, int width, int height, Object data) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.data = data;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public void setX(int x) { this.x = x; }
    public void setY(int y) { this.y = y; }
    public void setWidth(int width) { this.width = width; }
    public void setHeight(int height) { this.height = height; }

    public int getMinX() { return x; }
    public int getMinY() { return y; }
    public int getMaxX() { return x + width; }
    public int getMaxY() { return y + height; }

    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }

    public void translate(int dx, int dy) {
        x += dx;
        y += dy;
    }

    /** Swaps x with y and width with height. */
    public void transpose() {
        int t = x; x = y; y = t;
        t = width; width = height; height = t;
    }
}
