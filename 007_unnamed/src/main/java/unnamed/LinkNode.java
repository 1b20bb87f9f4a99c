package unnamed;

import com.cyrenia.openapi.util.propertyMap.Property;

import javax.swing.Action;

/**
 * A node of the hyperlink tab holding one link (to a URL or a model element): it can open the
 * link and offers its actions; the property holds the link's target.
 */
public interface LinkNode extends UINode {
    void open();

    Action[] getActions();

    Property getProperty();
}
