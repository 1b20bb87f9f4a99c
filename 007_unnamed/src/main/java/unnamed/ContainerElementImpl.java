package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.component.twl.TwlNode;
import com.cyrenia.util.exception.CastNotSupportedException;

import java.util.Enumeration;

import javax.swing.Icon;

/**
 * A node of the navigator tree: it shows one model element (its object), sorted among its
 * siblings by the element's kind, label and key. It is both a tree node of the navigator model
 * and a node of the navigator seen as a diagram (TwlNode), so the diagram updates of the model
 * reach the tree. Its icons, position and other properties are kept as node attributes.
 */
public class ContainerElementImpl extends ProgramTreeNode implements ContainerElement {
    public NavigatorContext context;
    public TwlNode parentNode;
    public long timeStamp;
    public boolean selected;

    public ContainerElementImpl(NavigatorContext context) {
        super(new DefaultPropertyModel(), null);
        this.context = context;
        setTreeModel(context);
    }

    public UINode getChildItem(int index) {
        return getChild(index);
    }

    public Object getObject() {
        return getUserObject();
    }

    public void setObject(Object object) {
        setUserObject(object);
    }

    public RwiElement getRwiElement() {
        Object object = getUserObject();
        return object instanceof RwiElement ? (RwiElement) object : null;
    }

    /** The name shown for the element, or the empty text for a node without one. */
    public String getLabel() {
        Object object = getUserObject();
        if (object instanceof RwiPropertyMap) {
            String name = ((RwiPropertyMap) object).getProperty("$name");
            if (name != null) {
                return name;
            }
        }
        if (object == null && getUI() != null && getUI().getValue() != null) {
            return String.valueOf(getUI().getValue());
        }
        return object != null ? object.toString() : "";
    }

    /** What tells apart elements of the same label: the element's unique name. */
    public Object getKey() {
        RwiElement element = getRwiElement();
        return element != null ? element.getUniqueName() : getUserObject();
    }

    public void setParentNode(TwlNode parent) {
        parentNode = parent;
    }

    public TwlElement getTwlParent() {
        return parentNode;
    }

    public Enumeration twlNodes() {
        return children();
    }

    public String getPosition() {
        return (String) getAttribute("position");
    }

    public void setPosition(String position) {
        setAttribute("position", position);
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * A package, or a node with members, shows an expand handle before its children are built
     * (the model tree builds them when it is opened).
     */
    public boolean isExpandable() {
        RwiElement element = getRwiElement();
        if (getChildCount() > 0 || element instanceof RwiPackage) {
            return true;
        }
        return element instanceof RwiNode && ((RwiNode) element).members().hasMoreElements();
    }

    public String[] getIconKeys() {
        return new String[] { OPEN_ICON, CLOSED_ICON, LEAF_ICON };
    }

    public Icon getIcon(String key) {
        Object icon = getAttribute(key);
        return icon instanceof Icon ? (Icon) icon : null;
    }

    /** The node, or the element it shows, as the asked type. */
    public Object castTo(Class type) throws CastNotSupportedException {
        if (type.isInstance(this)) {
            return this;
        }
        Object object = getUserObject();
        if (type.isInstance(object)) {
            return object;
        }
        throw new CastNotSupportedException();
    }

    public String toString() {
        return getLabel();
    }
}
