/*
 * Callback interface with one method per kind of container change: added, removed, changed, moved,
 * renamed and type changed.
 */
package unnamed;

public interface InspectorListener {
    public abstract void onAdded(ContainerEvent containerevent);
    public abstract void onRemoved(ContainerEvent containerevent);
    public abstract void onChanged(ContainerEvent containerevent);
    public abstract void onMoved(ContainerEvent containerevent);
    public abstract void onRenamed(ContainerEvent containerevent);
    public abstract void onTypeChanged(ContainerEvent containerevent);
}
