/*
 * Interface for a titled view that can be shown or hidden and that lets InspectorListener
 * callbacks be added and removed.
 */
package unnamed;

public interface InspectorView {
    public abstract String getTitle();
    public abstract void setTitle(String s);
    public abstract boolean isVisible();
    public abstract void setVisible(boolean flag);
    public abstract void addListener(InspectorListener inspectorlistener);
    public abstract void removeListener(InspectorListener inspectorlistener);
}
