package unnamed;

import com.cyrenia.openapi.util.propertyMap.Property;

import javax.swing.Action;

/**
 * A node of the hyperlink tab for one URL link: the property holds the URL; opening it shows the
 * URL in the browser.
 */
public class HyperlinkUrlNode extends BaseNodeItem implements LinkNode {
    public Property property;
    public Action[] actions;

    public HyperlinkUrlNode(Property property, EditableTreeModel tree) {
        super(new DefaultPropertyModel(property.getValue()), tree);
        this.property = property;
        HyperlinkElementNode.setIcon(this, "HyperlinkTab/tv-hypr-url.gif");
        actions = HyperlinkElementNode.createActions(this);
    }

    public void open() {
        Object url = property.getValue();
        if (url != null)
            ExternalViewerAccess.write(url.toString());
    }

    public Action[] getActions() {
        return actions;
    }

    public Property getProperty() {
        return property;
    }
}
