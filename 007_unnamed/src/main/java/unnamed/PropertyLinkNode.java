/*
 * Tree node that shows a hyperlink Property's value and offers actions on it. The constructor
 * copies the property's value into its display node, uses one icon for the open, closed and leaf
 * states, and marks the node as not expandable. Open hands the displayed value, as text, to the
 * IDE's URL opener, and Remove asks the parent HyperlinkLinkNode to drop this node.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.util.propertyMap.Property;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * PropertyLinkNode - node that holds a hyperlink property. Its "Open" action
 * opens the link's URL in the IDE, its "Remove" action removes it from the parent catalog.
 */

public class PropertyLinkNode extends BaseNodeItem implements PropertyNodeItem, LinkNode {
    public Property property;
    public Action[] actions;
    public Icon icon;
    public static String ICON_PATH = "HyperlinkTab/tv-hypr-url.gif";

    public PropertyLinkNode(Property prop, EditableTreeModel model) {
        super(new DisplayNode(null), model);

        this.property = prop;
        if (this.property != null)
            getDisplayNode().setValue(this.property.getValue());

        // The instance field is still unset at this point, so every new node loads the icon from
        // ICON_PATH.
        if (icon == null)
            icon = BaseNodeItem.loadIcon(ICON_PATH);

        setAttribute("openIcon", icon);
        setAttribute("closedIcon", icon);
        setAttribute("leafIcon", icon);

        setExpandable(false);

        // The array has three slots with null between Open and Remove, so callers of getActions
        // must allow null entries.
        actions = new Action[]{
                new AbstractAction("Open") {
                    public void actionPerformed(ActionEvent e) {
                        open();
                    }
                },
                null,
                new AbstractAction("Remove") {
                    public void actionPerformed(ActionEvent e) {
                        // The parent must be a HyperlinkLinkNode, or this cast fails.
                        HyperlinkLinkNode folder = (HyperlinkLinkNode) getParent2();
                        folder.removeLink(PropertyLinkNode.this);
                    }
                }
        };
    }

    /**
     * After this call, getProperty and getActions return null.
     */
    public void dispose() {
        super.dispose();
        property = null;
        actions = null;
    }

    public Action[] getActions() {
        return actions;
    }

    public Property getProperty() {
        return property;
    }

    /**
     * Does nothing when the display value is null; otherwise the value's toString is used as the
     * URL.
     */
    public void open() {
        Object value = getDisplayNode().getValue();
        if (value != null) {
            String url = value.toString();
            IdeAccess.getIdeManager().openURL(url);
        }
    }
}
