/*
 * Declares a view that can toggle its zoomed state and be closed.
 */
package unnamed;

public interface Zoomable
{
    public abstract void toggleZoom();
    public abstract void close();
}
