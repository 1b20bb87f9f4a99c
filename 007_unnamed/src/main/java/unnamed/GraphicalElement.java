/*
 * Abstract base for shapes on an integer plane, each carrying a data object and an int tag;
 * subclasses supply bounding extents, translation and swapping of the x and y axes.
 */
package unnamed;

abstract public class GraphicalElement
    implements Cloneable
{
    public int tag;
    public Object data;

    final public Object getData()
    {
        return data;
    }

    final public void setData(Object data)
    {
        this.data = data;
    }

    public GraphicalElement(Object data)
    {
        this.data = data;
    }

    abstract public int getMaxY();

    abstract public int getMinX();

    abstract public int getMaxX();

    abstract public int getMinY();

    /**
     * Shallow copy from Object.clone, so the clone shares the same data object.
     */
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new RuntimeException();
        }
    }

    abstract public void translate(int dx, int dy);

    abstract public void transpose();
}
