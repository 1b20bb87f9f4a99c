package unnamed;

import com.cyrenia.openapi.util.propertyMap.Property;

import javax.swing.Action;

/**
 * Node item that holds a <code>Property</code> and offers actions on it.
 *
 */

public interface PropertyNodeItem extends UINode {
    /**
     * Return <code>Actions</code> associated with this node.
     */
    public Action[] getActions();

    /**
     * Gives the property this node holds; it may be null.
     */
    public Property getProperty();

    public void open();

    /**
     * After dispose, getActions and getProperty return null.
     */
    public void dispose();
}
