package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyProvider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

/**
 * The OK handler of the "Existing element" chooser of a hyperlink group node: the chooser puts
 * the chosen element into the property of its property provider, and on OK every chosen
 * element is added to the group as a hyperlink (by its full name).
 */
public class ElementSelectionHandler implements ActionListener {
    public final PropertyProvider properties;
    public final ActionHandler chooser;
    public final HyperlinkLinkNode node;

    public ElementSelectionHandler(PropertyProvider properties, ActionHandler chooser, HyperlinkLinkNode node) {
        this.properties = properties;
        this.chooser = chooser;
        this.node = node;
    }

    public void actionPerformed(ActionEvent event) {
        chooser.applySelection();
        for (Enumeration en = properties.properties(); en.hasMoreElements();) {
            Object value = ((Property) en.nextElement()).getValue();
            if (value instanceof RwiElement) {
                String name = ((RwiElement) value).getProperty(RwiProperty.FULL_NAME);
                if (name != null) {
                    HyperlinkLinkNode.addHyperlink(node, null, name);
                }
            }
        }
        chooser.refresh();
    }
}
