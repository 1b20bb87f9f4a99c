package unnamed;

/**
 * A shape the grid router places (point, line, box): a graphical element with the stamp of the
 * routing pass that last placed it.
 */
public abstract class AbstractShape extends GraphicalElement {
    /** The pass stamp; a shape already stamped in the current pass is not placed again. */
    public int index;

    public AbstractShape(Object data) {
        super(data);
    }
}
