/*
 * Declares a context offering add and remove registration for HostedAction handlers and property
 * change listeners, plus an owner ModelNode and an AWT view Component.
 */
package unnamed;

import java.awt.Component;
import java.beans.PropertyChangeListener;

public interface CommandContext {
    public void addHandler(HostedAction handler);
    public void addPropertyChangeListener(PropertyChangeListener listener);

    public ItemCollection getRenderer();
    public StatusRenderer getLayout();
    public ModelNode getOwner();
    public Component getView();

    public void removeHandler(HostedAction handler);
    public void removePropertyChangeListener(PropertyChangeListener listener);

    /**
     * Setters take the same types their getters return.
     */
    public void setRenderer(ItemCollection renderer);
    public void setLayout(StatusRenderer layout);
}
