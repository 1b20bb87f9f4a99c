package unnamed;

import com.cyrenia.openapi.util.enum_.EmptyEnumeration;

import java.util.Enumeration;

/**
 * Base implementation of the NavigatorModel
 */
public class DefaultNavigatorModel extends ObservableTreeModel implements NavigatorModel {

    /**
     * Does nothing in this implementation.
     * @param icnode the IconNode to add
     */
    public void addItem(IconNode icnode) {
    }

    /**
     * Does nothing in this implementation.
     */
    public void refresh() {
    }

    /**
     * Does nothing in this implementation.
     * @param icnode the IconNode to remove
     */
    public void removeItem(IconNode icnode) {
    }

    /**
     * Returns the NavigatorModel items
     * @return empty Enumeration
     */
    public Enumeration getItems() {
        // Always empty, because addItem stores nothing.
        return EmptyEnumeration.getInstance();
    }

    /**
     * Passes the message to the property model of the root BaseNodeItem, if any
     * @param msg the Message to add
     */
    public void appendOutput(String msg) {
        // Output is dropped silently when the root is not a BaseNodeItem or has no property
        // model.
        if (getRoot() instanceof BaseNodeItem) {
            PropertyModel pm = ((BaseNodeItem) getRoot()).getPropertyModel();
            if (pm != null)
                pm.append((Object) msg);
        }
    }
}
