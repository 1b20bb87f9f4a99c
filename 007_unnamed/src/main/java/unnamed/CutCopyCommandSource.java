package unnamed;

import com.cyrenia.util.service.datatransfer.DataSource;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.Action;

/**
 * The clipboard source of a message page: copy runs the page's copy action, cut runs the copy
 * action and then the remove action. Copy and cut are available as the actions are enabled;
 * listeners hear of it when the actions' state changes.
 */
public class CutCopyCommandSource implements DataSource {
    public Object page;
    public Action copyAction;
    public Action removeAction;
    public PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public CutCopyCommandSource(MessageSystem page, Action copyAction, Action removeAction) {
        this.page = page;
        this.copyAction = copyAction;
        this.removeAction = removeAction;
        PropertyChangeListener relay = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                changeSupport.firePropertyChange(null, null, null);
            }
        };
        copyAction.addPropertyChangeListener(relay);
        removeAction.addPropertyChangeListener(relay);
    }

    public void copy() {
        if (isCopyAvailable()) {
            copyAction.actionPerformed(new ActionEvent(page, ActionEvent.ACTION_PERFORMED, "copy"));
        }
    }

    public void cut() {
        if (isCutAvailable()) {
            copyAction.actionPerformed(new ActionEvent(page, ActionEvent.ACTION_PERFORMED, "copy"));
            removeAction.actionPerformed(new ActionEvent(page, ActionEvent.ACTION_PERFORMED, "remove"));
        }
    }

    public boolean isCopyAvailable() {
        return copyAction.isEnabled();
    }

    public boolean isCutAvailable() {
        return copyAction.isEnabled() && removeAction.isEnabled();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}
