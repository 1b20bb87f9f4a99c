/*
 * Groups graphical elements so they act as one shape. The group's bounds are the union of its
 * members' bounds, and translate and transpose are applied to each member in insertion order.
 * Members are kept in a public Vector and read back with a cast to GraphicalElement.
 */
package unnamed;

import java.util.Vector;

/**
 * Shapes of the layout grid that are placed together (GridRouter.place/insert take each of them):
 * its extent is the extent of all its elements.
 */
public class ElementGroup extends GraphicalElement {
    public Vector elements = new Vector();

    public ElementGroup(Object data) {
        super(data);
    }

    public void add(GraphicalElement element) {
        elements.addElement(element);
    }

    public int getElementCount() {
        return elements.size();
    }

    public GraphicalElement getElement(int index) {
        return (GraphicalElement) elements.elementAt(index);
    }

    public int getMinX() {
        // An empty group returns Integer.MAX_VALUE here and Integer.MIN_VALUE from the max
        // methods, so its min is above its max. With members spanning x 2..5 and 4..9, getMinX
        // gives 2 and getMaxX gives 9.
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < elements.size(); i++)
            min = Math.min(min, getElement(i).getMinX());
        return min;
    }

    public int getMinY() {
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < elements.size(); i++)
            min = Math.min(min, getElement(i).getMinY());
        return min;
    }

    public int getMaxX() {
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < elements.size(); i++)
            max = Math.max(max, getElement(i).getMaxX());
        return max;
    }

    public int getMaxY() {
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < elements.size(); i++)
            max = Math.max(max, getElement(i).getMaxY());
        return max;
    }

    /**
     * Moves each member by the same offset, so the group's bounds shift by exactly (dx, dy).
     */
    public void translate(int dx, int dy) {
        for (int i = 0; i < elements.size(); i++)
            getElement(i).translate(dx, dy);
    }

    public void transpose() {
        for (int i = 0; i < elements.size(); i++)
            getElement(i).transpose();
    }
}
