package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramElement;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.util.propertyMap.Property;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * A node of the hyperlink tab for a link to a model element: the property holds the element (or
 * its unique name); opening it shows the element selected on its diagram.
 */
public class HyperlinkElementNode extends BaseNodeItem implements LinkNode {
    public Property property;
    public Action[] actions;

    public HyperlinkElementNode(Property property, EditableTreeModel tree) {
        super(new DefaultPropertyModel(null), tree);
        this.property = property;
        RwiElement element = getElement();
        getPropertyModel().setValue(element != null ? element.getUniqueName() : String.valueOf(property.getValue()));
        setIcon(this, "HyperlinkTab/tv-hypr-diagram.gif");
        actions = createActions(this);
    }

    /** The linked element, or null when it is no longer in the model. */
    public RwiElement getElement() {
        Object value = property.getValue();
        if (value instanceof RwiElement)
            return (RwiElement) value;
        return value != null ? RwiModelAccess.getModel().findElement(value.toString()) : null;
    }

    /** Opens the element's diagram and selects the element there (nothing without a diagram). */
    public void open() {
        RwiElement element = getElement();
        RwiDiagram diagram = element != null ? RwiModelAccess.getModel().findDiagramFor(element) : null;
        if (diagram == null)
            return;
        IdeDiagram ideDiagram = IdeAccess.getDiagramManager().openDiagram(diagram, true);
        IdeAccess.getDiagramManager().setActiveDiagram(ideDiagram);
        IdeDiagramElement ide = ideDiagram.findElement(element);
        ideDiagram.unselectAll();
        if (ide != null) {
            ideDiagram.select(ide);
            ideDiagram.scrollTo(ide);
        }
    }

    public Action[] getActions() {
        return actions;
    }

    public Property getProperty() {
        return property;
    }

    /** The icon of a link node, for every state. */
    static void setIcon(BaseNodeItem node, String iconFileName) {
        Icon icon = loadIcon(iconFileName);
        node.setAttribute("openIcon", icon);
        node.setAttribute("closedIcon", icon);
        node.setAttribute("leafIcon", icon);
    }

    /** Open, a separator and Remove (which takes the link from its HyperlinkLinkNode). */
    static Action[] createActions(final LinkNode node) {
        return new Action[] {
            new AbstractAction("Open") {
                public void actionPerformed(ActionEvent e) {
                    node.open();
                }
            },
            null,
            new AbstractAction("Remove") {
                public void actionPerformed(ActionEvent e) {
                    if (node.getParent2() instanceof HyperlinkLinkNode)
                        ((HyperlinkLinkNode) node.getParent2()).removeLink(node);
                }
            }
        };
    }
}
