/*
 * Keeps a TwlDiagram in memory and notifies listeners of changes. Nodes form a tree stored in
 * elementChildren, where each node created here maps to a Vector of its child nodes. Links sit in
 * a flat Vector, and diagram properties sit in a Hashtable. Every add and remove first updates
 * these tables and then calls fireEvent, which dispatches on the event id to each registered
 * listener in turn, so listeners already see the new state. The root node is created lazily with a
 * null parent, and new nodes hang below it or below another node.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.together.component.twl.TwlDiagram;
import com.cyrenia.together.component.twl.TwlDiagramListener;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.component.twl.TwlLink;
import com.cyrenia.together.component.twl.TwlNode;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class TwlDiagramImpl implements TwlDiagram
{
    /**
     * The ids are distinct bits, but fireEvent matches exactly one value, so a combined id such as
     * 0x00C reaches no listener.
     */
    public static final int PROPERTY_CHANGED = 0x001;
    public static final int OBJECT_CHANGED = 0x002;
    public static final int POSITION_CHANGED = 0x004;
    public static final int ELEMENT_ADDED = 0x008;
    public static final int ELEMENT_REMOVED = 0x010;

    // TABLES
    public Hashtable elementChildren;
    public Hashtable properties = new Hashtable();

    // LISTS
    public Vector links;
    /**
     * addTwlDiagramListener rejects duplicates, so each listener is notified at most once per
     * event.
     */
    public Vector listeners = new Vector();
    /**
     * Null until getRootTwlNode first runs.
     */
    public TwlNode rootNode;

    public TwlDiagramImpl()
    {
        elementChildren = new Hashtable();
        links = new Vector();
    }

    public void addTwlDiagramListener(TwlDiagramListener l)
    {
        if (!listeners.contains(l))
            listeners.addElement(l);
    }

    public TwlLink addTwlLink(TwlNode start, TwlNode end)
    {
        // createLink already registers the link
        TwlLink retval = createLink(start, end);
        // fire event

        fireEvent(ELEMENT_ADDED, retval);

        return retval;
    }

    public TwlNode addTwlNode(TwlElement parent)
    {
        // A link or null parent gives null, and nothing is created or fired. A node parent must
        // already have a children entry here, such as getRootTwlNode() or a node returned by
        // addTwlNode.
        if (!isNode(parent))
            return null;
        TwlNode retval = createNode(parent);
        ((Vector)elementChildren.get(parent)).addElement(retval);
        // fire event

        fireEvent(ELEMENT_ADDED, retval);

        return retval;
    }

    public TwlNode addTwlNode(TwlElement parent, Object obj)
    {
        if (!isNode(parent))
            return null;
        TwlNode retval = createNode(parent);
        ((Vector)elementChildren.get(parent)).addElement(retval);
        // The object is set before the event fires, so listeners see it in twlElementAdded.
        retval.setObject(obj);
        // fire event

        fireEvent(ELEMENT_ADDED, retval);

        return retval;
    }

    public Enumeration childrenOf(TwlElement parent)
    {
        if (!isNode(parent))
            return EmptyEnumeration.getInstance();

        if (elementChildren.get(parent) == null)
            return EmptyEnumeration.getInstance();

        // Enumerates the live Vector, so nodes added to or removed from this parent during
        // iteration affect it.
        return ((Vector)elementChildren.get(parent)).elements();
    }

    public void clear()
    {
        // Drops every node below the root and keeps the root with an empty child list; the links
        // Vector is not touched.
        emptyTwlElement(getRootTwlNode());
    }

    /**
     * Registers the link but fires no event; addTwlLink is the path that also notifies listeners.
     */
    public TwlLink createLink(TwlNode start, TwlNode end)
    {
        TwlLink retval = new TwlLinkElement(this, start, end);
        links.addElement(retval);

        return retval;
    }

    public TwlNode createNode(TwlElement parent)
    {
        TwlNode retval = new TwlNodeElement(this, parent);
        // The new node gets an empty child list here but is not added to its parent's list;
        // addTwlNode does that.
        elementChildren.put(retval, new Vector());

        return retval;
    }

    public void doLayout()
    {
    }

    public void doPartialLayout()
    {
    }

    public void fireObjectChanged(TwlElement element, Object object)
    {
        fireEvent(OBJECT_CHANGED, element, object);
    }

    /**
     * Works depth first, so removal events come bottom-up: for a root with child A that has child
     * B, B's event fires before A's. The parent's Vector is not changed inside the loop, so the
     * enumeration stays valid, and it is replaced by an empty one afterwards.
     */
    public TwlElement emptyTwlElement(TwlElement element)
    {
        Enumeration e = childrenOf(element);
        while (e.hasMoreElements())
        {
            TwlElement child = (TwlElement)e.nextElement();
            emptyTwlElement(child);
            elementChildren.remove(child);
            // fire twl element removed event
            fireEvent(ELEMENT_REMOVED, child);
        }
        elementChildren.put(element, new Vector());
        return element;
    }

    public void fireEvent(int id, TwlElement e)
    {
        fireEvent(id, e, null, null);
    }

    public void fireEvent(int id, TwlElement e, Object p)
    {
        fireEvent(id, e, p, null);
    }

    /**
     * ELEMENT_ADDED and ELEMENT_REMOVED read the parent from e, so e must not be null.
     * POSITION_CHANGED and PROPERTY_CHANGED call o.toString(), so o must not be null. Any other id
     * is ignored.
     */
    public void fireEvent(int id, TwlElement e, Object o, Object val)
    {
        Enumeration l = listeners.elements();
        while (l.hasMoreElements())
        {
            TwlDiagramListener listener = (TwlDiagramListener)l.nextElement();
            switch (id)
            {
                case ELEMENT_ADDED:
                    listener.twlElementAdded(
                        e.getTwlParent(),
                        e
                    );
                    break;
                case ELEMENT_REMOVED:
                    listener.twlElementRemoved(
                        e.getTwlParent(),
                        e
                    );
                    break;
                case POSITION_CHANGED:
                    listener.twlElementPositionChanged(
                        e,
                        o.toString()
                    );
                    break;
                case OBJECT_CHANGED:
                    listener.twlElementObjectChanged(
                        e,
                        o
                    );
                    break;
                case PROPERTY_CHANGED:
                    // The diagram is passed as the source, and e goes unused, which is why
                    // setProperty can fire with a null element.
                    listener.twlDiagramPropertyChanged(
                        this,
                        o.toString(),
                        val
                    );
                    break;
            }
        }
    }

    public Object getProperty(Object key)
    {
        // Hashtable rejects null keys with a NullPointerException, so a null key returns null
        // instead.
        return (key != null) ? properties.get(key) : null;
    }

    public TwlNode getRootTwlNode()
    {
        // The root is registered with an empty child list, and creating it fires no event.
        if (rootNode == null)
            rootNode = createNode(null);
        return rootNode;
    }

    private boolean isNode(TwlElement element)
    {
        return (element instanceof TwlNode);
    }

    public void removeTwlDiagramListener(TwlDiagramListener l)
    {
        listeners.remove(l);
    }

    public void removeTwlLink(TwlLink link)
    {
        links.removeElement(link);
        // fire twl element removed event
        fireEvent(ELEMENT_REMOVED, link);

    }

    public void removeTwlNode(TwlNode node)
    {
        // Descendants are removed first, each firing its own removal event, before the node is
        // detached.
        emptyTwlElement(node);
        TwlElement parent = node.getTwlParent();
        // For the root, or a parent without an entry, the node keeps the empty child list that
        // emptyTwlElement just stored, but its removal event still fires below.
        if ((parent != null) && (elementChildren.get(parent) != null))
        {
            ((Vector)elementChildren.get(parent)).removeElement(node);
            elementChildren.remove(node);
        }

        // fire twl element removed event
        fireEvent(ELEMENT_REMOVED, node);
    }

    public void setProperty(Object key, Object val)
    {
        // A null key is ignored without an event; a null val makes Hashtable.put throw
        // NullPointerException before any listener is told.
        if (key == null)
            return;
        properties.put(key, val);
        fireEvent(PROPERTY_CHANGED, null, key, val);
    }

    public Enumeration twlLinks()
    {
        return links.elements();
    }
}
