/*
 * Listener that refreshes the owner controller's titles through its static refreshTitlesOf on any
 * property change, ignoring the event's contents.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public final class PropertyChangeHandler implements PropertyChangeListener {

    public final MessagePaneController2 owner;

    public PropertyChangeHandler(MessagePaneController2 owner){
        this.owner = owner;
    }

    public void propertyChange(PropertyChangeEvent propertychangeevent){
        MessagePaneController2.refreshTitlesOf(owner);
    }
}
