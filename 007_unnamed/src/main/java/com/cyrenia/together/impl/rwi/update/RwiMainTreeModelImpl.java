package com.cyrenia.together.impl.rwi.update;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiLinkReference;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.util.enum_.EnumerationCopy;
import com.cyrenia.together.component.twl.TwlDiagram;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.component.twl.TwlLink;
import com.cyrenia.together.component.twl.TwlNode;
import com.cyrenia.together.service.rwi.RwiCompositeElement;
import com.cyrenia.together.service.rwi.RwiModelChange;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.service.rwi.update.RwiTreeElement;
import com.cyrenia.together.service.rwi.update.RwiTreeModel;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFilter;
import com.cyrenia.together.service.rwi.update.ViewMap;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.DiagramModel;

/**
 * The tree of model elements a diagram view or a model navigator shows. For a diagram: the
 * diagram is the root, the elements it references are its children (nodes with their members and
 * subnodes), and the links between shown elements are the diagram's links. For the whole model:
 * the root package is the root, packages hold subpackages, diagrams and nodes, nodes hold subnodes
 * and members; children are built when a node is expanded. updateView makes the TWL diagram match
 * the tree (keeping the nodes that stay, adding and removing the others) and runs the view map on
 * what it adds or what changed.
 */
public class RwiMainTreeModelImpl implements RwiTreeModel {
    public RwiDiagram myRwiDiagram = null;
    public RwiTreeModelFilter myFilter;
    public boolean isOnlyDirectoryPackagesAttr = false;
    public boolean isUseDetailedNamesAttr = true;
    public boolean isShowLinksAttr = true;

    /**
     * The tree of a diagram.
     */
    public RwiMainTreeModelImpl(RwiDiagram diagram, RwiTreeModelFilter filter, boolean showLinks) {
        myRwiDiagram = diagram;
        myFilter = filter;
        isShowLinksAttr = showLinks;
    }

    /**
     * The tree of the whole model (only directory packages when asked).
     */
    public RwiMainTreeModelImpl(RwiTreeModelFilter filter, boolean onlyDirectoryPackages, boolean useDetailedNames) {
        myFilter = onlyDirectoryPackages ? new DirectoryPackageFilter(filter) : filter;
        isOnlyDirectoryPackagesAttr = onlyDirectoryPackages;
        isUseDetailedNamesAttr = useDetailedNames;
        isShowLinksAttr = false;
    }

    /**
     * Takes a link out of a diagram that the tree put in.
     */
    public static void removeTwlLink(TwlLink link, TwlDiagram diagram) {
        if (link != null && diagram != null) {
            diagram.removeTwlLink(link);
        }
    }

    public RwiElement getRootElement() {
        return myRwiDiagram != null ? (RwiElement) myRwiDiagram : (RwiElement) RwiModelAccess.getModel().getRootPackage();
    }

    public boolean accepts(RwiElement element) {
        return element != null && (myFilter == null || myFilter.execute(element, myRwiDiagram));
    }

    //****************************************************************** finding

    public RwiTreeElement getRoot() {
        return new RwiTreeElementImpl(getRootElement(), null);
    }

    /**
     * The tree element of the model element, with its parents up to the root; null when it is not
     * in the tree.
     */
    public RwiTreeElement findElement(RwiElement element) {
        if (element == null) {
            return null;
        }
        if (element.equals(getRootElement())) {
            return getRoot();
        }
        RwiElement parent = getParentElement(element);
        if (parent == null) {
            return null;
        }
        if (element instanceof RwiLink) {
            // a link held stands at the tree's top, without a parent (Util.treeElementToTwlElement)
            return new RwiTreeElementImpl(element, null);
        }
        RwiTreeElement parentTreeElement = findElement(parent);
        return parentTreeElement == null ? null : new RwiTreeElementImpl(element, parentTreeElement);
    }

    /**
     * The element the given one hangs under in this tree.
     */
    public RwiElement getParentElement(RwiElement element) {
        if (myRwiDiagram != null) {
            // a link hangs under the diagram while the diagram holds it (as updateLinks draws it)
            if (element instanceof RwiLink) {
                return holdsLink((RwiLink) element) ? (RwiElement) myRwiDiagram : null;
            }
            RwiReference reference = myRwiDiagram.findReference(element);
            if (reference instanceof RwiNodeReference && ((RwiNodeReference) reference).getContainingNodeReference() != null) {
                return ((RwiNodeReference) reference).getContainingNodeReference().getElement();
            }
            if (element instanceof RwiMember) {
                return ((RwiMember) element).getContainingNode();
            }
            return reference != null ? (RwiElement) myRwiDiagram : null;
        }
        if (element instanceof RwiMember) {
            return ((RwiMember) element).getContainingNode();
        }
        if (element instanceof RwiNode && ((RwiNode) element).getContainingNode() != null) {
            return ((RwiNode) element).getContainingNode();
        }
        if (element instanceof RwiContainer) {
            return ((RwiContainer) element).getContainingPackage();
        }
        return null;
    }

    /**
     * Whether the diagram shows the link: a visible reference of it goes out from its source's
     * reference, to a destination the diagram refers to, and the filter accepts it.
     */
    public boolean holdsLink(RwiLink link) {
        RwiReference source = myRwiDiagram.findReference(link.getSource());
        if (source == null || myRwiDiagram.findReference(link.getDestination()) == null || !accepts(link)) {
            return false;
        }
        for (Enumeration links = source.outgoingLinkReferences(); links.hasMoreElements(); ) {
            RwiLinkReference linkReference = (RwiLinkReference) links.nextElement();
            if (link.equals(linkReference.getLink()) && linkReference.isVisible()) {
                return true;
            }
        }
        return false;
    }

    public RwiTreeElement findElement(RwiReference reference) {
        return reference == null ? null : findElement(reference.getElement());
    }

    public RwiTreeElement findElement(RwiTreeElement parent, Object object) {
        if (!(object instanceof RwiElement)) {
            return null;
        }
        return new RwiTreeElementImpl((RwiElement) object, parent);
    }

    //****************************************************************** children

    /**
     * The model elements shown under the element, in order.
     */
    public Vector childrenOf(RwiElement element, RwiReference reference) {
        Vector result = new Vector();
        if (myRwiDiagram != null) {
            Enumeration e = null;
            if (element == myRwiDiagram) {
                e = myRwiDiagram.references();
            } else if (reference instanceof RwiNodeReference) {
                addElements(result, ((RwiNodeReference) reference).memberReferences(), true);
                e = ((RwiNodeReference) reference).subnodeReferences();
            }
            if (e != null) {
                addElements(result, e, element != myRwiDiagram);
            }
            return result;
        }
        if (element instanceof RwiPackage) {
            addElements(result, ((RwiPackage) element).subpackages(), false);
            addElements(result, ((RwiPackage) element).diagrams(), false);
            addElements(result, ((RwiPackage) element).nodes(), false);
        } else if (element instanceof RwiNode) {
            addElements(result, ((RwiNode) element).subnodes(), false);
            addElements(result, ((RwiNode) element).members(), false);
        }
        return result;
    }

    /**
     * Adds the accepted elements of the enumeration (of elements or references); of a diagram's
     * references only the visible top-level nodes and diagrams (links come separately).
     */
    public void addElements(Vector result, Enumeration e, boolean nested) {
        while (e.hasMoreElements()) {
            Object o = e.nextElement();
            RwiElement element = o instanceof RwiReference ? ((RwiReference) o).getElement() : (RwiElement) o;
            if (o instanceof RwiReference) {
                RwiReference ref = (RwiReference) o;
                if (ref instanceof RwiLinkReference || element instanceof RwiLink || !ref.isVisible()) {
                    continue;
                }
                if (!nested && ref instanceof RwiNodeReference && ((RwiNodeReference) ref).getContainingNodeReference() != null) {
                    continue;
                }
            }
            if (accepts(element) && !result.contains(element)) {
                result.addElement(element);
            }
        }
    }

    public String getText(RwiElement element) {
        String text = null;
        if (isUseDetailedNamesAttr) {
            text = ((RwiPropertyMap) element).getProperty("$operationDetailedName");
        }
        return text != null ? text : ((RwiPropertyMap) element).getProperty("$name");
    }

    //****************************************************************** updating

    /**
     * Makes the TWL children of the node match the model: kept children stay (their view map runs
     * again when changed), new ones are added, vanished ones removed; in a diagram this goes down
     * the whole tree, in the model tree down the children it built (those opened once; further
     * levels are built when opened), so an opened package drops a deleted diagram's node.
     */
    public void updateChildren(TwlDiagram diagram, TwlElement twlNode, ViewMap viewMap, RwiModelChange change,
            Hashtable shown, boolean deep) {
        RwiElement element = (RwiElement) twlNode.getObject();
        RwiReference reference = myRwiDiagram == null || element == myRwiDiagram ? null : myRwiDiagram.findReference(element);
        Vector children = childrenOf(element, reference);
        Hashtable existing = new Hashtable();
        collectExisting(diagram, twlNode, children, existing);
        if (myRwiDiagram != null && !viewMap.canModifyChildren(diagram, twlNode) && twlNode != diagram.getRootTwlNode()) {
            return;
        }
        for (int i = 0; i < children.size(); i++) {
            RwiElement child = (RwiElement) children.elementAt(i);
            TwlNode twlChild = (TwlNode) existing.get(child);
            boolean isNew = twlChild == null;
            if (isNew) {
                twlChild = diagram.addTwlNode(twlNode, child);
                twlChild.setProperty("TEXT", getText(child));
            }
            shown.put(child, twlChild);
            if (isNew || isChanged(child, change)) {
                // the compartments the view map put there before go, so it draws the element anew
                removeViewMapNodes(diagram, twlChild);
                viewMap.executeViewMap(diagram, twlChild);
            }
            if (deep || twlChild.twlNodes().hasMoreElements()) {
                updateChildren(diagram, twlChild, viewMap, change, shown, deep);
            }
            viewMap.afterUpdate(diagram, twlChild);
        }
    }

    /** Removes the nodes the view map put under the element (compartments, labels: no element of their own, or the part an in-place editor gave a label). */
    void removeViewMapNodes(TwlDiagram diagram, TwlElement twlElement) {
        for (Enumeration e = new EnumerationCopy(twlElement.twlNodes()); e.hasMoreElements(); ) {
            TwlNode old = (TwlNode) e.nextElement();
            if (old.getObject() == null || old.getObject() instanceof RwiCompositeElement)
                diagram.removeTwlNode(old);
        }
    }

    /**
     * Finds the TWL children of the node that show the wanted elements, looking through the
     * presentation nodes (compartments) the view map put between; children of elements no longer
     * wanted are removed.
     */
    public void collectExisting(TwlDiagram diagram, TwlElement twlNode, Vector children, Hashtable existing) {
        for (Enumeration e = new EnumerationCopy(twlNode.twlNodes()); e.hasMoreElements(); ) {
            TwlNode child = (TwlNode) e.nextElement();
            Object object = child.getObject();
            if (object instanceof RwiElement && children.contains(object) && existing.get(object) == null) {
                existing.put(object, child);
            } else if (object instanceof RwiElement || object == null && myRwiDiagram == null) {
                diagram.removeTwlNode(child);
            } else if (object == null) {
                collectExisting(diagram, child, children, existing);
            }
        }
    }

    /**
     * Whether the element is among the changed or new ones of the change (a full update when no
     * change is given, or the diagram's options changed).
     */
    public boolean isChanged(RwiElement element, RwiModelChange change) {
        if (change == null || myRwiDiagram != null && change.isOptionsChanged(myRwiDiagram)) {
            return true;
        }
        RwiNode node = element instanceof RwiMember ? ((RwiMember) element).getContainingNode()
            : element instanceof RwiNode ? (RwiNode) element : null;
        if (node != null) {
            if (contains(change.changedNodes(), node) || contains(change.newNodes(), node)) {
                return true;
            }
        }
        if (element instanceof RwiPackage) {
            return contains(change.changedPackages(), element) || contains(change.newPackages(), element);
        }
        if (element instanceof RwiDiagram) {
            return contains(change.changedDiagrams(), element) || contains(change.newDiagrams(), element);
        }
        return false;
    }

    public static boolean contains(Enumeration e, Object o) {
        while (e != null && e.hasMoreElements()) {
            if (o.equals(e.nextElement())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Makes the diagram's links match the links between the shown elements.
     */
    public void updateLinks(TwlDiagram diagram, ViewMap viewMap, RwiModelChange change, Hashtable shown) {
        Hashtable wanted = new Hashtable();
        for (Enumeration e = shown.keys(); e.hasMoreElements(); ) {
            RwiReference reference = myRwiDiagram.findReference((RwiElement) e.nextElement());
            if (reference == null) {
                continue;
            }
            for (Enumeration links = reference.outgoingLinkReferences(); links.hasMoreElements(); ) {
                RwiLinkReference linkReference = (RwiLinkReference) links.nextElement();
                RwiLink link = linkReference.getLink();
                if (link == null || !linkReference.isVisible() || !accepts(link)) {
                    continue;
                }
                Object src = shown.get(link.getSource());
                Object dst = shown.get(link.getDestination());
                if (src != null && dst != null) {
                    wanted.put(link, new Object[] {src, dst});
                }
            }
        }
        Hashtable existing = new Hashtable();
        for (Enumeration e = new EnumerationCopy(diagram.twlLinks()); e.hasMoreElements(); ) {
            TwlLink twlLink = (TwlLink) e.nextElement();
            Object[] ends = twlLink.getObject() == null ? null : (Object[]) wanted.get(twlLink.getObject());
            if (ends == null || ends[0] != twlLink.getTwlSource() || ends[1] != twlLink.getTwlDestination()
                    || existing.get(twlLink.getObject()) != null) {
                diagram.removeTwlLink(twlLink);
            } else {
                existing.put(twlLink.getObject(), twlLink);
            }
        }
        for (Enumeration e = wanted.keys(); e.hasMoreElements(); ) {
            RwiLink link = (RwiLink) e.nextElement();
            TwlLink twlLink = (TwlLink) existing.get(link);
            boolean isNew = twlLink == null;
            if (isNew) {
                Object[] ends = (Object[]) wanted.get(link);
                twlLink = diagram.addTwlLink((TwlNode) ends[0], (TwlNode) ends[1]);
                twlLink.setObject(link);
            }
            // a link kept reversed (a message) is marked changed in its destination's class
            if (isNew || link.getSource() == null || isChanged(link.getSource(), change) || isChanged(link.getDestination(), change)) {
                // the labels the view map put there before go, so it draws the link anew
                removeViewMapNodes(diagram, twlLink);
                viewMap.executeViewMap(diagram, twlLink);
                viewMap.afterUpdate(diagram, twlLink);
            }
        }
    }

    public void updateView(TwlDiagram diagram, TwlNode twlNode, RwiModelChange change, ViewMap viewMap) {
        RwiElement rootElement = getRootElement();
        if (rootElement == null) {
            return;
        }
        viewMap.beforeUpdate(diagram);
        TwlElement root = diagram.getRootTwlNode();
        if (root.getObject() != rootElement) {
            root.setObject(rootElement);
        }
        TwlElement current = twlNode != null ? (TwlElement) twlNode : root;
        if (current == root) {
            viewMap.executeViewMap(diagram, root);
        }
        // a class diagram refers anew to the nodes its package gained (ClassDiagram.synchronizeReferences)
        if (myRwiDiagram != null && change != null && change.newNodes().hasMoreElements()) {
            ((RwiModelEx) RwiModelAccess.getModel()).synchronize();
        }
        Hashtable shown = new Hashtable();
        updateChildren(diagram, current, viewMap, change, shown, myRwiDiagram != null);
        if (myRwiDiagram != null) {
            if (isShowLinksAttr && viewMap.isUpdateLinks()) {
                updateLinks(diagram, viewMap, change, shown);
            }
            if (!viewMap.isShowHiddenElements()) {
                hideElements(diagram, viewMap, shown);
            }
        }
        viewMap.afterUpdate(diagram, current);
        // the listeners fold message links into collaboration links before the layout, which lays
        // the labels out along the link that shows them
        RwiModel model = RwiModelAccess.getModel();
        if (myRwiDiagram != null && model instanceof DiagramModel) {
            ((DiagramModel) model).fireDiagramUpdated(myRwiDiagram, diagram);
        }
        viewMap.afterUpdate(diagram);
    }

    /**
     * Takes out the nodes the view map asked to hide (given as model elements or as nodes).
     */
    public void hideElements(TwlDiagram diagram, ViewMap viewMap, Hashtable shown) {
        for (Enumeration e = new EnumerationCopy(viewMap.elementsToHide()); e.hasMoreElements(); ) {
            Object o = e.nextElement();
            Object node = o instanceof TwlNode ? o : shown.get(o);
            if (node instanceof TwlNode && node != diagram.getRootTwlNode()) {
                diagram.removeTwlNode((TwlNode) node);
            }
        }
    }

    /**
     * Rejects packages without "$directoryPackage" before asking the wrapped filter. A null wrapped
     * filter accepts everything else.
     */
    public static final class DirectoryPackageFilter
        implements RwiTreeModelFilter
    {
        public final RwiTreeModelFilter rwiFilter;

        public DirectoryPackageFilter(RwiTreeModelFilter filter)
        {
            rwiFilter = filter;
        }

        public boolean execute(com.cyrenia.openapi.rwi.RwiElement element, com.cyrenia.openapi.rwi.RwiDiagram diagram)
        {
            if(element instanceof RwiPackage && !((RwiPropertyMap)element).hasProperty("$directoryPackage"))
                return false;
            if(rwiFilter != null && !rwiFilter.execute(element, diagram))
                return false;
            return true;
        }
    }
}
