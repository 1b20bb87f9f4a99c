/*
 * Ties a tree of diagram nodes, plus a separate list of links, to one item manager and the
 * scrolled canvas view that shows its items. The constructor connects manager, view and scroller,
 * registers the diagram as the manager's selection listener, and builds four anonymous service
 * objects (selection, zoom, visible area, layout) that all work on the shared myManager and
 * myView. Tree edits go through updateNode and changeParent, which keep each node's item in the
 * manager at the layer chosen by layerFor; the Twl add and remove methods change the tree or
 * myLinks and then tell the Twl listeners. Mouse gestures reach the interactor question methods,
 * which pass them to whichever draw-link, action or drag-and-drop interactor the mode methods
 * installed, or fall back to a default. Answers and notices go out to the diagram listeners
 * through fireGdiEvent.
 */
package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.patches.Environment;
import com.cyrenia.patches.Scroller;
import com.cyrenia.together.component.twl.TwlDiagram;
import com.cyrenia.together.component.twl.TwlDiagramListener;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.component.twl.TwlLink;
import com.cyrenia.together.component.twl.TwlNode;
import com.cyrenia.together.impl.gdi.agk.WMFGraphicsImpl;
import com.cyrenia.together.impl.gdi.agk.CanvasView;
import com.cyrenia.together.impl.gdi.agk.DrawSelection;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.LabelItem;
import com.cyrenia.together.impl.gdi.agk.ProcessItemPaint;
import com.cyrenia.together.impl.gdi.agk.SelectItemEvent;
import com.cyrenia.together.impl.gdi.agk.SelectItemListener;
import com.cyrenia.together.impl.gdi.agk.Transformer;
import com.cyrenia.together.impl.gdi.agk.View;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.gdi.GdiActionInteractor;
import com.cyrenia.together.service.gdi.GdiDiagram;
import com.cyrenia.together.service.gdi.GdiDiagramEvent;
import com.cyrenia.together.service.gdi.GdiDiagramListener;
import com.cyrenia.together.service.gdi.GdiDragAndDropInteractor;
import com.cyrenia.together.service.gdi.GdiDrawLinkInteractor;
import com.cyrenia.together.service.gdi.GdiImageFormat;
import com.cyrenia.together.service.gdi.GdiInplaceEdit;
import com.cyrenia.together.service.gdi.GdiLayout;
import com.cyrenia.together.service.gdi.GdiLayoutParameters;
import com.cyrenia.together.service.gdi.GdiMapBuilder;
import com.cyrenia.together.service.gdi.GdiSelection;
import com.cyrenia.together.service.gdi.GdiVisibleArea;
import com.cyrenia.together.service.gdi.GdiZoom;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
 * A diagram: the root of its node tree, its links, the manager that holds their items and the
 * view that shows them. Links are drawn under or over the top-level nodes (layers 0 and 2),
 * top-level nodes in layer 1, decorations of links in layer 3, and the items of nested nodes in
 * the child level (layer 4), drawn through their parents. Mouse work is done by the select
 * interactor; what the gestures mean is asked of the interactors the model tree installs
 * (draw link, action, drag and drop) and told to the diagram listeners.
 */
public class Diagram extends DiagramNode implements TwlDiagram, GdiDiagram, SelectItemListener {
    /**
     * Manager layer numbers. layerFor picks 0 or 2 for links, depending on isLinksUnderNodesAttr,
     * 1 for top-level nodes and 4 for nested nodes.
     */
    public static final int LINKS_UNDER_LAYER = 0;
    public static final int NODES_LAYER = 1;
    public static final int LINKS_OVER_LAYER = 2;
    public static final int LINK_DECORATION_LAYER = 3;
    public static final int CHILD_LAYER = 4;

    /**
     * Values of myMode. They are set only by enableNormalMode, enableActionMode and
     * enableDrawLinkMode.
     */
    public static final int NORMAL_MODE = 0;
    public static final int ACTION_MODE = 1;
    public static final int DRAW_LINK_MODE = 2;

    public ConfigCore myOptions;
    /**
     * Built with CHILD_LAYER, and the constructor also marks that layer as the child level, so
     * nested nodes' items in layer 4 are handled through their parents.
     */
    public DiagManager myManager = new DiagManager(CHILD_LAYER);
    public CanvasView myView;
    public Scroller myScroller;
    public CanvasView myOverviewView = null;
    public Scroller myOverviewScroller = null;
    public SelectInteractor mySelectInteractor;
    /**
     * DiagramLinks are kept here rather than as children of the diagram node. removeTwlLink acts
     * only on links found in this vector.
     */
    public Vector myLinks = new Vector();
    /**
     * The fire methods iterate over a clone of each listener vector, so a listener that adds or
     * removes listeners during a callback does not disturb the loop in progress.
     */
    public Vector myTwlListeners = new Vector();
    public Vector myGdiListeners = new Vector();
    /**
     * Every layout request (doLayout, doPartialLayout, doAllLinksLayout, alignSelected and the
     * GdiLayout service) goes through this object. setDiagramLayouter can replace it.
     */
    public DiagramLayouter myLayouter = new CommonDiagramLayouter();
    /**
     * Starts at 1. setLinksType also raises isLinkTypeSetAttr, and nothing shown ever lowers it
     * again.
     */
    public int myLinksType = 1;
    public boolean isLinkTypeSetAttr = false;
    public boolean isLinksUnderNodesAttr = false;
    /**
     * One of the three mode constants. The interactor fields below are set together with it.
     */
    public int myMode = NORMAL_MODE;
    /**
     * After enableDrawLinkMode or enableActionMode, at most one of these two is non-null. The
     * drag-and-drop interactor is set separately and kept across mode changes.
     */
    public GdiDrawLinkInteractor myDrawLinkInteractor = null;
    public GdiActionInteractor myActionInteractor = null;
    public GdiDragAndDropInteractor myDragAndDropInteractor = null;
    public GdiInplaceEditImpl myInplaceEdit = null;
    /**
     * invokeInplaceEditor goes through this invoker. invokeInplaceEditorImmediately reads its
     * toCancelInplace flag.
     */
    public WaitAndInvokeInplace myInplaceInvoker = new WaitAndInvokeInplace(this);
    /**
     * Only stored and returned here.
     */
    public Point myUserFocus = null;
    public GdiSelection mySelection;
    public GdiZoom myZoom;
    public GdiVisibleArea myVisibleArea;
    public GdiLayout myLayout;

    public Diagram(ConfigCore options) {
        myOptions = options;
        // Marks the manager's child layer, the same value it was constructed with, as a child
        // level.
        myManager.setChildLevel(CHILD_LAYER, true);
        // The diagram receives the manager's selection notices through the SelectItemListener
        // methods at the end of the class.
        myManager.addSelectItemListener(this);
        myScroller = Environment.createScroller();
        // The scroller is both the view's container and, on the next line, the holder of the view
        // as its content.
        myView = new CanvasView("diagram", (Container) myScroller);
        myScroller.setContent(myView);
        myView.setBackground(Color.white);
        // The view draws the items held by this shared manager. The overview view reuses the same
        // manager.
        myView.setManager(myManager);
        ((Component) myScroller).addComponentListener(new ResizeViewAdapter(myView));
        // All mouse handling in the main view goes through this interactor. It receives the
        // diagram so it can call the interactor question methods below.
        mySelectInteractor = new SelectInteractor(this);
        myView.addViewInteractor(mySelectInteractor);
        // Each mutator ignores elements that have no item, because itemOf returns null for them,
        // and calls myManager.selectionChanged() after changing the selection.
        mySelection = new GdiSelection() {
            public void add(TwlElement element) {
                Item item = itemOf(element);
                if (item != null) {
                    myManager.addSelection(item, myView, true);
                    myManager.selectionChanged();
                }
            }

            public void remove(TwlElement element) {
                Item item = itemOf(element);
                if (item != null) {
                    myManager.removeSelection(item, true);
                    myManager.selectionChanged();
                }
            }

            public void clear() {
                myManager.removeAllSelections(true);
                myManager.selectionChanged();
            }

            public Enumeration elements() {
                // Wraps the manager's DrawSelection enumeration in a SelEnumeration.
                return new SelEnumeration(myManager.selections());
            }

            public boolean isSelectable(TwlElement element) {
                Item item = itemOf(element);
                return item != null && item.isSelectable();
            }
        };
        // The zoom factor is the view transformer's x zoom. Changes are applied relative to the
        // current factor.
        myZoom = new GdiZoom() {
            public void setZoomFactor(double factor) {
                double old = getZoomFactor();
                // A factor of zero or below, or one equal to the current factor, leaves the view
                // unchanged and fires no event.
                if (factor <= 0 || factor == old) {
                    return;
                }
                // Zooms by the ratio of the new factor to the old one, about the point (0, 0). For
                // example, going from 0.5 to 1.5 scales the view by 3.0 on both axes.
                myManager.zoomView(myView, new Point(0, 0), factor / old, factor / old, true);
                fireGdiEvent("zoomFactorChanged", new GdiDiagramEventImpl(Diagram.this, true));
            }

            public double getZoomFactor() {
                Transformer t = myView.getTransformer();
                // A view without a transformer counts as unzoomed (1.0).
                return t == null ? 1.0 : t.getXZoom();
            }

            /**
             * Zooms so that the whole diagram fits the visible part of the scroller.
             */
            public void fitInWindow() {
                // An empty diagram (null or zero-sized bounds) or a viewport not yet laid out
                // leaves the zoom unchanged.
                Rectangle r = myManager.bounds();
                Dimension size = myScroller.getViewportSize();
                if (r == null || r.width <= 0 || r.height <= 0 || size.width <= 0 || size.height <= 0) {
                    return;
                }
                // The space left of and above the content is counted only when it is positive.
                // Example: bounds (50, 20, 400, 300) in a 600x400 viewport give 450 and 320,
                // factors 1.333 and 1.25, so the zoom becomes 1.25.
                int w = r.width + Math.max(r.x, 0);
                int h = r.height + Math.max(r.y, 0);
                setZoomFactor(Math.min((double) size.width / w, (double) size.height / h));
            }
        };
        myVisibleArea = new GdiVisibleArea() {
            public void scrollTo(TwlElement element) {
                Item item = itemOf(element);
                if (item == null) {
                    return;
                }
                // The item's bounds are taken in view coordinates, through the transformer, to
                // match the scroll position.
                Rectangle r = item.bounds(myView.getTransformer());
                Point p = myScroller.getScrollPosition();
                Dimension size = myScroller.getViewportSize();
                int x = p.x;
                int y = p.y;
                // An axis is scrolled only when the item does not fit in the current viewport on
                // that axis, and then the item is centred. Example: viewport width 500, scroll x
                // 0, item at x 900 with width 100 gives 900 - 200 = 700.
                if (r.x < x || r.x + r.width > x + size.width) {
                    // When the item is wider than the viewport, the centring margin is clamped to
                    // 0, so the item's left edge goes to the viewport's left edge. The result is
                    // never negative.
                    x = Math.max(0, r.x - Math.max(0, (size.width - r.width) / 2));
                }
                if (r.y < y || r.y + r.height > y + size.height) {
                    y = Math.max(0, r.y - Math.max(0, (size.height - r.height) / 2));
                }
                myScroller.setScrollPosition(x, y);
            }

            public void setOrigin(Point point) {
                myScroller.setScrollPosition(point);
            }

            public Rectangle getRectangle() {
                // The visible area comes in view coordinates, and the inverse transform turns it
                // into diagram coordinates in place.
                Rectangle r = myView.getVisibleArea();
                if (myView.getTransformer() != null) {
                    myView.getTransformer().inverse(r);
                }
                return r;
            }
        };
        myLayout = new GdiLayout() {
            public void doLayout(GdiLayoutParameters parameters) {
                Object type = parameters.getProperty(GdiLayoutParameters.LAYOUT_TYPE);
                // The print-grid flag is accepted either as Boolean.TRUE or as the string "true".
                // Anything else, including a missing property, means false.
                boolean printGrid = Boolean.TRUE.equals(parameters.getProperty(GdiLayoutParameters.CONSIDER_PRINT_GRID))
                    || "true".equals(parameters.getProperty(GdiLayoutParameters.CONSIDER_PRINT_GRID));
                // The whole layout, and the position notices that follow it, run between
                // startUndoable and finishUndoable.
                myManager.startUndoable();
                // The selected type lays out only the selected nodes, the alignment type lines
                // them up, and any other type, including none, lays out the whole diagram.
                if (GdiLayoutParameters.LAYOUT_TYPE_SELECTED.equals(type)) {
                    myLayouter.doSelectedNodeLayout(Diagram.this);
                } else if (GdiLayoutParameters.LAYOUT_TYPE_ALIGNMENT.equals(type)) {
                    alignSelected((String) parameters.getProperty(GdiLayoutParameters.ALIGNMENT_TYPE));
                } else {
                    myLayouter.doLayout(Diagram.this, printGrid);
                }
                // the places and routes the layout gave are stored, as a drag stores its items'
                // (markLayouted), when the command that runs the layout ends, in its own undo step
                // (no reshape event: a drag's makes a Move/Resize step); a reopening draws the
                // links where the layout put them
                for (DiagramNode node = (DiagramNode) getFirstChild(); node != null; node = (DiagramNode) node.getNextSibling()) {
                    fireTwlPositionChanged(node, node.getPosition());
                }
                for (Enumeration e = getLinksEnum(); e.hasMoreElements();) {
                    DiagramLink link = (DiagramLink) e.nextElement();
                    fireTwlPositionChanged(link, link.getPosition());
                }
                myManager.finishUndoable();
                // The layout may have moved items, so view bounds are validated again before the
                // repaint.
                repaint();
            }

            /**
             * Each layout type applies to a diagram (isLayoutEnabled tells whether it can run
             * now); a node's layouted flag only marks a place the user gave it, and a layout
             * clears it.
             */
            public boolean isLayoutActual(GdiLayoutParameters parameters) {
                return true;
            }

            public boolean isLayoutEnabled(GdiLayoutParameters parameters) {
                Object type = parameters.getProperty(GdiLayoutParameters.LAYOUT_TYPE);
                if (GdiLayoutParameters.LAYOUT_TYPE_SELECTED.equals(type)) {
                    // Laying out selected nodes needs at least one selection. Alignment needs at
                    // least two, because the first selected item is the one the others are aligned
                    // to.
                    return myManager.numberOfSelections() > 0;
                }
                if (GdiLayoutParameters.LAYOUT_TYPE_ALIGNMENT.equals(type)) {
                    return myManager.numberOfSelections() > 1;
                }
                // A full layout needs at least one child node.
                return hasChildren();
            }

            public Rectangle getPosition(TwlNode node) {
                Item item = itemOf(node);
                // The item's bounds in diagram coordinates, or null for an element without an
                // item.
                return item == null ? null : item.bounds();
            }

            public void setDefaultSize(TwlNode node) {
                Item item = itemOf(node);
                if (item != null) {
                    // The node's item takes its default size before its new position is reported
                    // and the links at it are routed again.
                    item.setDefaultSize();
                    // stored as a drag stores its items' (markLayouted), so a reopening keeps it
                    fireTwlPositionChanged(node, node.getPosition());
                    routeLinks(node);
                }
            }

            public boolean canSetDefaultSize(TwlNode node) {
                Item item = itemOf(node);
                // Same test as isResizable: only reshapable items can be given a default size.
                return item != null && item.isReshapable();
            }

            /**
             * Routes again every link that starts or ends at the node.
             */
            public void routeLinks(TwlNode node) {
                // Scans every link, so the cost grows with the number of links. A link whose item
                // is not a GraphLink is not routed.
                for (Enumeration e = myLinks.elements(); e.hasMoreElements(); ) {
                    DiagramLink link = (DiagramLink) e.nextElement();
                    if ((link.getSourceNode() == node || link.getDestinationNode() == node)
                            && link.getItem() instanceof GraphLink) {
                        LayoutUtil.doLinksLayout(Diagram.this, (GraphLink) link.getItem(), true);
                    }
                }
                // Repaints once after all links are routed, not once per link.
                repaint();
            }

            public boolean isResizable(TwlNode node) {
                Item item = itemOf(node);
                return item != null && item.isReshapable();
            }

            public boolean isMovable(TwlNode node) {
                Item item = itemOf(node);
                return item != null && item.isMoveable();
            }

            public Point[] getPosition(TwlLink link) {
                Item item = itemOf(link);
                // The link's route as its points, or null when the link has no GraphLink item.
                return item instanceof GraphLink ? ((GraphLink) item).getPointsArray() : null;
            }
        };
    }

    /**
     * The item of a node of this diagram, or null.
     */
    public static Item itemOf(Object element) {
        // DiagramLink is a DiagramNode, so this works for links as well. Any other object, or
        // null, gives null.
        return element instanceof DiagramNode ? ((DiagramNode) element).getItem() : null;
    }

    /**
     * Gives the item's children the layout manager: it listens to the item's reshapes.
     */
    public static void setLayout(Item item, DELayoutManager layout) {
        // A null item is ignored. The item's current listener is removed first, so after this call
        // the item has at most the given layout as its listener, and a null layout leaves it with
        // none.
        if (item == null) {
            return;
        }
        item.removeItemReshapedListener();
        if (layout != null) {
            item.addItemReshapedListener(layout);
        }
    }

    //****************************************************************** items and nodes

    public DiagManager getManager() {
        return myManager;
    }

    public View getView() {
        return myView;
    }

    /**
     * The layer a node's item goes to when none is given (-1).
     */
    public int layerFor(DiagramNode node, int layer) {
        // Example: with links under nodes, a link with layer -1 goes to 0. A node whose parent is
        // the diagram goes to 1, and a deeper node goes to 4. An explicit layer always wins.
        if (layer != -1) {
            return layer;
        }
        if (node instanceof DiagramLink) {
            return isLinksUnderNodesAttr ? LINKS_UNDER_LAYER : LINKS_OVER_LAYER;
        }
        return node.getParent() == this ? NODES_LAYER : CHILD_LAYER;
    }

    /**
     * Gives the node (moved under the parent when one is given) the item, in place of its old one.
     */
    public void updateNode(DiagramNode node, Item item, DiagramNode parent, int layer) {
        // The node is moved under its new parent before its item is added, because layerFor reads
        // that parent.
        if (parent != null && node.getParent() != parent) {
            node.changeParent(parent);
        }
        // The old item leaves the manager only when it is replaced by a different item. Passing
        // the same item again adds it again without removing it first.
        if (node.getItem() != null && node.getItem() != item) {
            myManager.removeItem(node.getItem(), false);
        }
        node.setItem(item);
        // A null item leaves the node without an item, and its old item, if any, has already been
        // removed from the manager.
        if (item != null) {
            myManager.addItem(item, false, layerFor(node, layer));
        }
    }

    public void updateNode(DiagramNode node, Item item, int layer) {
        updateNode(node, item, null, layer);
    }

    public DiagramNode appendChild(DiagramNode parent, Item item, int layer) {
        DiagramNode node = new DiagramNode();
        // The node is placed in the tree before updateNode, so layerFor sees its parent when it
        // picks the layer.
        parent.appendChild(node);
        updateNode(node, item, null, layer);
        return node;
    }

    public DiagramNode insertChild(DiagramNode parent, Item item, int layer) {
        DiagramNode node = new DiagramNode();
        parent.insertChild(node);
        updateNode(node, item, null, layer);
        return node;
    }

    public DiagramNode insertSiblingBefore(DiagramNode sibling, Item item) {
        DiagramNode node = new DiagramNode();
        // With no layer given, layerFor chooses one from the sibling's parent, which is now the
        // new node's parent.
        sibling.insertSiblingBefore(node);
        updateNode(node, item, null, -1);
        return node;
    }

    /**
     * Moves the node under another parent; its item goes to the layer of its new place.
     */
    public void changeParent(DiagramNode node, DiagramNode parent, int layer) {
        // The item is removed and added again so it moves to the layer of its new place. For
        // example, a top-level node (layer 1) moved under another node goes to layer 4.
        node.changeParent(parent);
        Item item = node.getItem();
        if (item != null) {
            myManager.removeItem(item, false);
            myManager.addItem(item, false, layerFor(node, layer));
        }
    }

    /**
     * Takes the items of the node and of all its descendants out of the manager.
     */
    public void removeItems(DiagramNode node) {
        // Children are handled before their parent, so the whole subtree's items leave the
        // manager. Each item is deselected before it is removed.
        for (DiagramNode child = (DiagramNode) node.getFirstChild(); child != null;
                child = (DiagramNode) child.getNextSibling()) {
            removeItems(child);
        }
        if (node.getItem() != null) {
            myManager.removeSelection(node.getItem(), false);
            myManager.removeItem(node.getItem(), false);
        }
    }

    //****************************************************************** TwlDiagram

    public void addTwlDiagramListener(TwlDiagramListener listener) {
        // A listener that is already registered is not added a second time, so it gets each event
        // once.
        if (!myTwlListeners.contains(listener)) {
            myTwlListeners.addElement(listener);
        }
    }

    public void removeTwlDiagramListener(TwlDiagramListener listener) {
        myTwlListeners.removeElement(listener);
    }

    public void fireTwlAdded(TwlElement parent, TwlElement element) {
        // Iterates over a copy, so listeners may register or unregister during the callback.
        Vector v = (Vector) myTwlListeners.clone();
        for (int i = 0; i < v.size(); i++) {
            ((TwlDiagramListener) v.elementAt(i)).twlElementAdded(parent, element);
        }
    }

    public void fireTwlRemoved(TwlElement parent, TwlElement element) {
        Vector v = (Vector) myTwlListeners.clone();
        for (int i = 0; i < v.size(); i++) {
            ((TwlDiagramListener) v.elementAt(i)).twlElementRemoved(parent, element);
        }
    }

    public void fireTwlPositionChanged(TwlElement element, String position) {
        Vector v = (Vector) myTwlListeners.clone();
        for (int i = 0; i < v.size(); i++) {
            ((TwlDiagramListener) v.elementAt(i)).twlElementPositionChanged(element, position);
        }
    }

    public TwlLink addTwlLink(TwlNode src, TwlNode dst) {
        // Both ends are cast to DiagramNode, so they must be nodes of this kind. The link goes
        // only into myLinks, not into the node tree, and is announced with a null parent.
        DiagramLink link = new DiagramLink((DiagramNode) src, (DiagramNode) dst, this);
        myLinks.addElement(link);
        fireTwlAdded(null, link);
        return link;
    }

    /**
     * Adds a new node under the given parent node.
     */
    public TwlNode addTwlNode(TwlElement parent) {
        return addTwlNode(parent, null);
    }

    /**
     * Adds a new node for the object under the given parent node.
     */
    public TwlNode addTwlNode(TwlElement parent, Object obj) {
        // A parent that is not a DiagramNode gives null, and nothing is added or announced.
        if (!(parent instanceof DiagramNode)) {
            return null;
        }
        DiagramNode node = new DiagramNode();
        ((DiagramNode) parent).appendChild(node);
        // The node has no item yet. An item is given to it later through updateNode or
        // appendChild.
        node.setObject(obj);
        // a new node of the diagram itself is placed by the next layout (a partial layout moves only those)
        node.setToBeMoved(parent == this);
        fireTwlAdded(parent, node);
        return node;
    }

    public void removeTwlLink(TwlLink link) {
        // A link that is not in myLinks is ignored and no event is fired. Otherwise its items,
        // including any on child nodes, leave the manager before listeners are told.
        if (!myLinks.removeElement(link)) {
            return;
        }
        removeItems((DiagramNode) link);
        fireTwlRemoved(null, link);
    }

    /**
     * Removes the node with its subtree and the links that start or end in it.
     */
    public void removeTwlNode(TwlNode elem) {
        DiagramNode node = (DiagramNode) elem;
        // Removing the diagram itself empties it instead.
        if (node == this) {
            clear();
            return;
        }
        if (node instanceof DiagramLink) {
            removeTwlLink((DiagramLink) node);
            return;
        }
        // Works on a copy of myLinks, because removeTwlLink removes entries from it during the
        // loop. Links with either end anywhere in the subtree are removed before the nodes.
        Vector links = (Vector) myLinks.clone();
        for (int i = 0; i < links.size(); i++) {
            DiagramLink link = (DiagramLink) links.elementAt(i);
            if (isInSubtree(link.getSourceNode(), node) || isInSubtree(link.getDestinationNode(), node)) {
                removeTwlLink(link);
            }
        }
        removeItems(node);
        // The parent is read before remove() detaches the node, so the event can still name it.
        DiagramNode parent = (DiagramNode) node.getParent();
        node.remove();
        fireTwlRemoved(parent, node);
    }

    public boolean isInSubtree(DiagramNode node, DiagramNode root) {
        // A link end that is null never counts as inside the subtree.
        return node != null && (node == root || root.isAncestorOf(node));
    }

    /**
     * Removes all children of the element.
     */
    public TwlElement emptyTwlElement(TwlElement element) {
        DiagramNode node = (DiagramNode) element;
        // Emptying the diagram removes every link first, so no link points to a node that has been
        // removed.
        if (node == this) {
            Vector links = (Vector) myLinks.clone();
            for (int i = 0; i < links.size(); i++) {
                removeTwlLink((TwlLink) links.elementAt(i));
            }
        }
        DiagramNode child = (DiagramNode) node.getFirstChild();
        while (child != null) {
            // The next sibling is saved before the child is removed, because removal ends the
            // child's sibling chain.
            DiagramNode next = (DiagramNode) child.getNextSibling();
            // Children of a link are only detached, with their items, and no links are pruned for
            // them. Children of other nodes go through removeTwlNode, which also removes links to
            // them.
            if (node instanceof DiagramLink) {
                removeItems(child);
                child.remove();
                fireTwlRemoved(node, child);
            } else {
                removeTwlNode(child);
            }
            child = next;
        }
        return element;
    }

    public void clear() {
        emptyTwlElement(this);
    }

    public TwlNode getRootTwlNode() {
        return this;
    }

    /**
     * Sets a diagram property and tells the listeners.
     */
    public void setProperty(Object name, Object value) {
        // The name is passed to listeners through String.valueOf, so a null name reaches them as
        // "null".
        super.setProperty(name, value);
        Vector v = (Vector) myTwlListeners.clone();
        for (int i = 0; i < v.size(); i++) {
            ((TwlDiagramListener) v.elementAt(i)).twlDiagramPropertyChanged(this, String.valueOf(name), value);
        }
    }

    public Enumeration twlLinks() {
        return myLinks.elements();
    }

    public Enumeration getLinksEnum() {
        return myLinks.elements();
    }

    public TwlDiagram getTwlDiagram() {
        return this;
    }

    //****************************************************************** layout

    public DiagramLayouter getDiagramLayouter() {
        return myLayouter;
    }

    public void setDiagramLayouter(DiagramLayouter layouter) {
        myLayouter = layouter;
    }

    public void doLayout() {
        // A full layout of the whole diagram without the print grid, followed by a repaint so new
        // places are drawn.
        myLayouter.doLayout(this, false);
        repaint();
    }

    public void doPartialLayout() {
        myLayouter.doPartialLayout(this);
        repaint();
    }

    public void doAllLinksLayout() {
        myLayouter.doAllLinksLayout(this);
        repaint();
    }

    public int getLinksType() {
        return myLinksType;
    }

    public void setLinksType(int type) {
        myLinksType = type;
        isLinkTypeSetAttr = true;
    }

    public boolean isLinkTypeSet() {
        return isLinkTypeSetAttr;
    }

    /**
     * Moves the link items under or over the nodes.
     */
    public void setLinksUnderNodes(boolean under) {
        if (under == isLinksUnderNodesAttr) {
            return;
        }
        // The flag is set before the loop because layerFor reads it to choose each link's new
        // layer.
        isLinksUnderNodesAttr = under;
        for (Enumeration e = myLinks.elements(); e.hasMoreElements(); ) {
            DiagramLink link = (DiagramLink) e.nextElement();
            if (link.getItem() != null) {
                myManager.removeItem(link.getItem(), false);
                // Removing the item and adding it again is how an item moves to another layer
                // here.
                myManager.addItem(link.getItem(), false, layerFor(link, -1));
            }
        }
    }

    /**
     * An option of the diagram as a number: a number as it stands, else the place of the value
     * in the list of its known words (counted from 1), else the default.
     */
    public int getIntOption(String name, String[] words, int def) {
        // Without options, or without the property, the default is returned.
        String value = myOptions == null ? null : myOptions.getProperty(name, null);
        if (value == null) {
            return def;
        }
        try {
            // Any integer is returned as it is, even one beyond the number of known words. Example
            // for layout quality: "3" gives 3, "good" gives 3, and "Huge" gives the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException ex) {
            for (int i = 0; i < words.length; i++) {
                if (words[i].equalsIgnoreCase(value.trim())) {
                    return i + 1;
                }
            }
        }
        return def;
    }

    public int getLayoutQuality() {
        // Default 2, which is "Normal" in this list.
        return getIntOption("option.layoutquality", new String[] {"Draft", "Normal", "Good", "Best"}, 2);
    }

    public int getInheritanceDirection() {
        // Default 1, which is "Top to bottom" in this list.
        return getIntOption("option.inheritance", new String[] {"Top to bottom", "Bottom to top", "Left to right"}, 1);
    }

    public int getNodeJustification() {
        // Default 4, which is "Center" in this list.
        return getIntOption("option.justification", new String[] {"Left", "Right", "Top", "Center"}, 4);
    }

    public Rectangle getPrintGridRectangle() {
        return myView.getPrintGridRectangle();
    }

    public Point getUserFocus() {
        return myUserFocus;
    }

    public void setUserFocus(Point point) {
        myUserFocus = point;
    }

    /**
     * Lines the selected items up on the edge (top, bottom, left, right) of the first selected.
     */
    public void alignSelected(String type) {
        // Nothing happens without a selection. The first selected item is the reference edge.
        Item first = myManager.getFirstSelectedItem();
        if (first == null) {
            return;
        }
        Rectangle f = first.bounds();
        for (Enumeration e = myManager.selections(); e.hasMoreElements(); ) {
            Item item = ((DrawSelection) e.nextElement()).getItem();
            // The reference itself, links and items that cannot be moved are skipped.
            if (item == first || item instanceof GraphLink || !item.isMoveable()) {
                continue;
            }
            Rectangle r = item.bounds();
            if (GdiLayoutParameters.ALIGNMENT_TYPE_TOP.equals(type)) {
                item.translate(0, f.y - r.y);
            } else if (GdiLayoutParameters.ALIGNMENT_TYPE_BOTTOM.equals(type)) {
                // Example: the first item's bottom at y 150 (100 + 50), another item at y 200 with
                // height 30, gives a translation of 150 - 230 = -80.
                item.translate(0, f.y + f.height - r.y - r.height);
            } else if (GdiLayoutParameters.ALIGNMENT_TYPE_LEFT.equals(type)) {
                item.translate(f.x - r.x, 0);
            } else if (GdiLayoutParameters.ALIGNMENT_TYPE_RIGHT.equals(type)) {
                item.translate(f.x + f.width - r.x - r.width, 0);
            }
        }
        // Runs even when the alignment type is unknown and nothing moved. It routes the links of
        // the selected nodes again.
        myLayouter.doMoveResizeLayout(this);
    }

    //****************************************************************** GdiDiagram

    public void repaint() {
        // View bounds are validated before the manager repaints.
        myView.validateBounds();
        myManager.repaint();
    }

    /**
     * Paints the part of the diagram in the rectangle at the origin, zoomed.
     */
    public void drawDiagram(Graphics graphics, Point origin, Rectangle rectangle, double zoom) {
        // The offset is chosen so a point at the rectangle's corner lands on origin after scaling.
        // Example: rectangle x 50, zoom 2, origin x 10 gives 10 - 100 = -90, and 50 * 2 - 90 = 10.
        Transformer t = new Transformer(zoom, zoom);
        t.setValues((float) (origin.x - rectangle.x * zoom), (float) (origin.y - rectangle.y * zoom));
        // Drawing uses a copy of the graphics, so the clip set here does not stay on the caller's
        // graphics. The copy is disposed afterwards.
        Graphics g = graphics.create();
        Rectangle clip = new Rectangle(rectangle);
        t.apply(clip);
        // a box's right and bottom lines stand on its bounds' far edges, one pixel past the rectangle
        g.clipRect(clip.x, clip.y, clip.width + 1, clip.height + 1);
        // Every item in the manager is given the paint step with this transformer. The clip keeps
        // what is drawn inside the rectangle.
        myManager.processAllItems(new ProcessItemPaint(g, t));
        g.dispose();
    }

    public void print(PrintJob printJob) {
        Graphics g = printJob.getGraphics();
        // A print job with no graphics prints nothing.
        if (g == null) {
            return;
        }
        Rectangle r = getDiagramRectangle();
        // The whole diagram is printed at zoom 1, with its corner at the page's (0, 0).
        drawDiagram(g, new Point(0, 0), r, 1.0);
        g.dispose();
    }

    public boolean isEmpty(Rectangle rectangle) {
        return myManager.isEmpty(rectangle);
    }

    public Rectangle getDiagramRectangle() {
        Rectangle r = myManager.bounds();
        // A manager with no bounds, such as an empty diagram, gives an empty rectangle, never
        // null.
        return r == null ? new Rectangle() : r;
    }

    public boolean canHaveChildren(TwlElement element) {
        // The diagram can always take children. Links and nodes shown as labels cannot.
        if (element == this) {
            return true;
        }
        return element instanceof DiagramNode && !(element instanceof DiagramLink)
            && !(itemOf(element) instanceof LabelItem);
    }

    public boolean canHaveLinks(TwlElement element) {
        // The diagram itself can never be a link end. Other nodes decide through canHaveLinks.
        return element instanceof DiagramNode && element != this && ((DiagramNode) element).canHaveLinks();
    }

    public boolean havePositions(TwlElement element) {
        Item item = itemOf(element);
        return item != null && item.hasPositions();
    }

    public String getText(TwlElement element) {
        Item item = itemOf(element);
        // A label item's text takes precedence over the node name.
        if (item instanceof LabelItem) {
            return ((LabelItem) item).getLabel();
        }
        return element instanceof DiagramNode ? ((DiagramNode) element).getNodeName() : null;
    }

    public Dimension getTransformedSize(TwlElement element) {
        Item item = itemOf(element);
        // The size in view coordinates, so it changes with the zoom.
        return item == null ? null : item.bounds(myView.getTransformer()).getSize();
    }

    public Component getViewComponent() {
        return (Component) myScroller;
    }

    /**
     * A second, small view of the same items that frames and moves the main view's visible area.
     */
    public Component getOverviewComponent() {
        // Created once, on first request, and then reused. It shares myManager, so it shows the
        // same items at a quarter scale, and its interactor is given the main view to act on.
        if (myOverviewScroller == null) {
            myOverviewScroller = Environment.createScroller();
            myOverviewView = new CanvasView("overview", (Container) myOverviewScroller);
            myOverviewScroller.setContent(myOverviewView);
            myOverviewView.setBackground(Color.white);
            myOverviewView.setManager(myManager);
            myOverviewView.setTransformer(new Transformer(0.25, 0.25));
            myOverviewView.addViewInteractor(new OverviewInteractor(myView));
        }
        return (Component) myOverviewScroller;
    }

    /**
     * Writes the whole diagram as an image: a GIF, or a Windows metafile (WMF).
     */
    public void saveImage(OutputStream outputStream, String format) throws IOException {
        // The image is 2 pixels larger than the bounds and drawn from (1, 1), leaving a one-pixel
        // border that also holds the right and bottom lines the clip lets through. For example,
        // bounds 300x200 make a 302x202 image.
        Rectangle r = getDiagramRectangle();
        if (GdiImageFormat.WMF.equalsIgnoreCase(format)) {
            WMFGraphicsImpl metafile = new WMFGraphicsImpl(r.width + 2, r.height + 2);
            drawDiagram(metafile, new Point(1, 1), r, 1.0);
            metafile.writeTo(outputStream);
            return;
        }
        // Any format other than WMF or GIF fails before anything is drawn.
        if (!GdiImageFormat.GIF.equalsIgnoreCase(format)) {
            throw new IOException("image format not supported: " + format);
        }
        BufferedImage image = new BufferedImage(Math.max(1, r.width + 2), Math.max(1, r.height + 2),
            BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        // The image is filled white first, because a new TYPE_INT_RGB image starts black.
        g.setColor(Color.white);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        drawDiagram(g, new Point(1, 1), r, 1.0);
        g.dispose();
        // ImageIO.write returns false when no GIF writer is available. That is reported as an
        // IOException rather than silently writing nothing.
        if (!ImageIO.write(image, "gif", outputStream)) {
            throw new IOException("no GIF writer");
        }
    }

    public GdiLayout getLayout() {
        return myLayout;
    }

    public GdiVisibleArea getVisibleArea() {
        return myVisibleArea;
    }

    public GdiSelection getSelection() {
        return mySelection;
    }

    public GdiZoom getZoom() {
        return myZoom;
    }

    public GdiInplaceEdit getInplaceEdit() {
        // Created on first use and then reused. dispose goes through this method, so it may create
        // one there.
        if (myInplaceEdit == null) {
            myInplaceEdit = new GdiInplaceEditImpl(this);
        }
        return myInplaceEdit;
    }

    public void setGdiDragAndDropInteractor(GdiDragAndDropInteractor interactor) {
        myDragAndDropInteractor = interactor;
    }

    public void enableDrawLinkMode(GdiDrawLinkInteractor interactor) {
        // Draw-link mode drops any action interactor, so only link questions get answers.
        myDrawLinkInteractor = interactor;
        myActionInteractor = null;
        myMode = DRAW_LINK_MODE;
    }

    public void enableActionMode(GdiActionInteractor interactor) {
        // Action mode drops any draw-link interactor.
        myActionInteractor = interactor;
        myDrawLinkInteractor = null;
        myMode = ACTION_MODE;
    }

    public void enableNormalMode() {
        myActionInteractor = null;
        myDrawLinkInteractor = null;
        myMode = NORMAL_MODE;
        // Leaving the other modes also clears the focused selection in the main view.
        myManager.setFocusedSelection(myView, null);
    }

    public int getMode() {
        return myMode;
    }

    /**
     * Carries out the move or resize that a drop event holds.
     */
    public void reshapeElementsOnDrop(GdiDiagramEvent event) {
        // Events of any other class are ignored.
        if (event instanceof GdiDiagramEventImpl) {
            ((GdiDiagramEventImpl) event).doMoveResize();
        }
    }

    public void addGdiDiagramListener(GdiDiagramListener listener) {
        if (!myGdiListeners.contains(listener)) {
            myGdiListeners.addElement(listener);
        }
    }

    public void removeGdiDiagramListener(GdiDiagramListener listener) {
        myGdiListeners.removeElement(listener);
    }

    public void requestFocus() {
        myView.getComponent().requestFocus();
    }

    /**
     * Releases the items and the listeners.
     */
    public void dispose() {
        // Editing is cancelled before any items are removed. Selections are cleared before the
        // items they refer to.
        getInplaceEdit().cancelEditing();
        myManager.removeAllSelections(false);
        myManager.removeAllItems();
        // The diagram stops listening before its views are removed from the shared manager.
        myManager.removeSelectItemListener(this);
        myView.viewRemoved();
        myManager.removeView(myView);
        // The overview view exists only if getOverviewComponent was called.
        if (myOverviewView != null) {
            myOverviewView.viewRemoved();
            myManager.removeView(myOverviewView);
        }
        myGdiListeners.removeAllElements();
        myTwlListeners.removeAllElements();
    }

    /**
     * Gives the builder the outline of each node (its bounds) and each link (its path).
     */
    public void createImagemap(GdiMapBuilder builder) {
        // Nodes, walked through the whole tree, go to the builder before links.
        addToImagemap(builder, this);
        for (Enumeration e = myLinks.elements(); e.hasMoreElements(); ) {
            DiagramLink link = (DiagramLink) e.nextElement();
            if (link.getItem() instanceof GraphLink) {
                Point[] points = ((GraphLink) link.getItem()).getPointsArray();
                Polygon p = new Polygon();
                // The polygon follows the route forward and then back with every point shifted by
                // (1, 1), making a one-pixel-wide band. Example: (0,0),(10,0) gives
                // (0,0),(10,0),(11,1),(1,1).
                for (int i = 0; i < points.length; i++) {
                    p.addPoint(points[i].x, points[i].y);
                }
                for (int i = points.length - 1; i >= 0; i--) {
                    p.addPoint(points[i].x + 1, points[i].y + 1);
                }
                builder.addPolygon(p, link);
            }
        }
    }

    public void addToImagemap(GdiMapBuilder builder, DiagramNode node) {
        for (DiagramNode child = (DiagramNode) node.getFirstChild(); child != null;
                child = (DiagramNode) child.getNextSibling()) {
            Item item = child.getItem();
            // Only visible items of nodes that carry an object are added. The recursion below
            // still visits the children of nodes that are left out.
            if (item != null && item.isVisible() && child.getObject() != null) {
                Rectangle r = item.bounds();
                builder.addPolygon(new Polygon(new int[] {r.x, r.x + r.width, r.x + r.width, r.x},
                    new int[] {r.y, r.y, r.y + r.height, r.y + r.height}, 4), child);
            }
            addToImagemap(builder, child);
        }
    }

    //****************************************************************** interactor questions

    public boolean canBeActionTarget(GdiDiagramEventImpl event) {
        // Without an action interactor, no element can be an action target.
        return myActionInteractor != null && myActionInteractor.canBeActionTarget(event);
    }

    public boolean isValidActionTarget(GdiDiagramEventImpl event) {
        return myActionInteractor != null && myActionInteractor.isValidActionTarget(event);
    }

    public void actionPerformed(GdiDiagramEventImpl event) {
        if (myActionInteractor != null) {
            myActionInteractor.actionPerformed(event);
        }
    }

    public boolean canBeLinkSource(GdiDiagramEventImpl event) {
        // Without a draw-link interactor, every link question answers false and linkDrawn does
        // nothing.
        return myDrawLinkInteractor != null && myDrawLinkInteractor.canBeLinkSource(event);
    }

    public boolean isValidLinkSource(GdiDiagramEventImpl event) {
        return myDrawLinkInteractor != null && myDrawLinkInteractor.isValidLinkSource(event);
    }

    public boolean canBeLinkDestination(GdiDiagramEventImpl event) {
        return myDrawLinkInteractor != null && myDrawLinkInteractor.canBeLinkDestination(event);
    }

    public boolean isValidLinkDestination(GdiDiagramEventImpl event) {
        return myDrawLinkInteractor != null && myDrawLinkInteractor.isValidLinkDestination(event);
    }

    public void linkDrawn(GdiDiagramEventImpl event) {
        if (myDrawLinkInteractor != null) {
            myDrawLinkInteractor.linkDrawn(event);
        }
    }

    public boolean canBeLinkReroute(GdiDiagramEventImpl event) {
        // Rerouting a link needs a drag-and-drop interactor. Without one, every reroute question
        // answers false.
        return myDragAndDropInteractor != null && myDragAndDropInteractor.canBeLinkReroute(event);
    }

    public boolean isValidLinkReroute(GdiDiagramEventImpl event) {
        return myDragAndDropInteractor != null && myDragAndDropInteractor.isValidLinkReroute(event);
    }

    public void linkRerouted(GdiDiagramEventImpl event) {
        if (myDragAndDropInteractor != null) {
            myDragAndDropInteractor.linkRerouted(event);
        }
    }

    /**
     * What a drop at the event's element means (GdiDragAndDropInteractor codes); without an
     * interactor the items are only moved.
     */
    public int checkDropTarget(GdiDiagramEventImpl event) {
        // Without an interactor, every drop is a plain move.
        return myDragAndDropInteractor == null ? GdiDragAndDropInteractor.MOVE
            : myDragAndDropInteractor.checkDropTarget(event);
    }

    public void elementsDropped(GdiDiagramEventImpl event) {
        if (myDragAndDropInteractor != null) {
            myDragAndDropInteractor.elementsDropped(event);
        } else {
            // Without an interactor, the event carries out its own move or resize.
            event.doMoveResize();
        }
    }

    //****************************************************************** listener events

    /**
     * Calls the named method of every diagram listener with the event.
     */
    public void fireGdiEvent(String name, GdiDiagramEvent event) {
        // Iterates over a copy of the listener list. Any name not matched below calls nothing.
        Vector v = (Vector) myGdiListeners.clone();
        for (int i = 0; i < v.size(); i++) {
            GdiDiagramListener l = (GdiDiagramListener) v.elementAt(i);
            if (name.equals("invokePopup")) {
                l.invokePopup(event);
            } else if (name.equals("invokeShortcut")) {
                l.invokeShortcut(event);
            } else if (name.equals("defaultAction")) {
                l.defaultAction(event);
            } else if (name.equals("invokeInplaceEditor")) {
                l.invokeInplaceEditor(event);
            } else if (name.equals("focusChanged")) {
                l.focusChanged(event);
            } else if (name.equals("selectionChanged")) {
                l.selectionChanged(event);
            } else if (name.equals("elementsReshaped")) {
                l.elementsReshaped(event);
            } else if (name.equals("zoomFactorChanged")) {
                l.zoomFactorChanged(event);
            } else if (name.equals("nodeExpanded")) {
                l.nodeExpanded(event);
            }
        }
    }

    public void invokePopup(GdiDiagramEventImpl event) {
        fireGdiEvent("invokePopup", event);
    }

    public void invokeShortcut(GdiDiagramEventImpl event) {
        fireGdiEvent("invokeShortcut", event);
    }

    public void defaultAction(GdiDiagramEventImpl event) {
        fireGdiEvent("defaultAction", event);
    }

    public void elementsReshaped(GdiDiagramEventImpl event) {
        fireGdiEvent("elementsReshaped", event);
    }

    public void invokeInplaceEditor(DiagramNode node) {
        // The call goes through the invoker rather than firing the event at once.
        myInplaceInvoker.start(node);
    }

    public void invokeInplaceEditorImmediately(DiagramNode node) {
        // A null node, or a pending cancel in the invoker, fires nothing.
        if (node == null || myInplaceInvoker.toCancelInplace) {
            return;
        }
        GdiDiagramEventImpl event = new GdiDiagramEventImpl(this);
        event.setElement(node);
        event.setComponent(myView.getComponent());
        fireGdiEvent("invokeInplaceEditor", event);
    }

    //****************************************************************** SelectItemListener

    /**
     * The selection changed: the listeners learn it, and the focus goes to the first selected
     * node, or to the diagram when nothing is selected.
     */
    public void selectionChanged(SelectItemEvent e) {
        GdiDiagramEventImpl event = new GdiDiagramEventImpl(this);
        // The first selected item's main property names the element. A missing selection, or a
        // main property that is not a DiagramNode, names the diagram.
        Item first = myManager.getFirstSelectedItem();
        Object node = first == null ? null : first.getMainProperty();
        event.setElement(node instanceof DiagramNode ? (DiagramNode) node : this);
        event.setComponent(myView.getComponent());
        fireGdiEvent("selectionChanged", event);
        // The same event goes to listeners twice, first as a selection change and then as a focus
        // change.
        fireGdiEvent("focusChanged", event);
    }

    /**
     * The manager's other selection and reshape notices need no action from the diagram.
     */
    public void allSelectionsRemoved(SelectItemEvent e) {
    }

    public void selectionAdded(SelectItemEvent e) {
    }

    public void selectionRemoved(SelectItemEvent e) {
    }

    public void focusedSelectionChanged(SelectItemEvent e) {
    }

    public void boundsChanged(Item item) {
    }

    public void startReshaping() {
    }

    public void finishReshaping() {
    }

    public void undoBufferAvailable(boolean available) {
    }
}
