/*
 * Connects the diagram model to the layout service. Diagram nodes, links and link icons are copied
 * into LayoutNode, LayoutLink and LayoutIcon arrays made by LayoutFactory, a Layouter is run on
 * those arrays, and the results are written back by moving items, replacing link points and
 * reshaping icons. While nodes are collected, each item stores its LayoutNode under the symLayout
 * property, and link collection reads that property to find both ends, so nodes must be collected
 * before links. The layouted and toBeMoved flags on DiagramNode mark what to lay out, and the
 * entry points clear them once the results are applied.
 */
package com.cyrenia.together.impl.gdi.gde;

import COM.objectspace.jgl.Array;

import com.cyrenia.together.impl.gdi.agk.DrawSelection;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.ItemReshapedListener;
import com.cyrenia.together.service.layout.LayoutFactory;
import com.cyrenia.together.service.layout.LayoutIcon;
import com.cyrenia.together.service.layout.LayoutLink;
import com.cyrenia.together.service.layout.LayoutNode;
import com.cyrenia.together.service.layout.LayoutOptions;
import com.cyrenia.together.service.layout.LayoutPoint;
import com.cyrenia.together.service.layout.Layouter;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Every member is static, so each entry point builds and discards its own node and link arrays;
 * the only state carried between calls is what is left on items and diagram nodes.
 */
public class LayoutUtil {

    /**
     * Property key on an Item that holds the LayoutNode made for it in the current collection
     * pass. addChildNodesForLayout uses it to find a containing node, and link collection uses it
     * to find each end's LayoutNode.
     */
    static public String symLayout = "$layout";

    /**
     * Changes p in place through the item's point projector; with no projector the point is left
     * as it was.
     */
    private static void adaptPoint(Point p, Item item) {
        if (item.getPointProjector() != null) {
            item.getPointProjector().processPoint(p);
        }
    }

    /**
     * Recoursively adds children nodes to layouter
     */
    public static void addChildNodesForLayout(DiagramNode parent,
            Array nodes, boolean reshaped, Diagram diagram) {
        // Walks the children of parent depth-first and adds a LayoutNode for each qualifying child
        // item. It also records the nearest already-collected ancestor as the containing node.
        // Nodes go to the end of nodes in the order they are visited, which puts a parent before
        // its children.
        DiagramNode child = (DiagramNode) parent.getFirstChild();

        while (child != null) {
            Item item = child.getItem();

            if (item != null) {

                // A child becomes a layout node if it can have links, or if its item is both
                // selectable and reshapable. Children that do not qualify are skipped, but they
                // can still be descended into below.
                if (child.canHaveLinks() || (item.isSelectable() && item.isReshapable())) {
                    //adds this item
                    LayoutNode nd = addNodeForLayout(nodes, child, false);

                    // reshaped is true once any ancestor in this walk was layouted. From that
                    // point on, every collected descendant is marked reshaped whatever its own
                    // flag is.
                    if (child.isLayouted() || reshaped) {
                        nd.setReshaped(true);
                    }
                    if (child.isToBeMoved()) {
                        nd.setSelected(true);
                    }

                    // The property is set before the recursion below, so descendants searching
                    // upward for a containing node find this run's node for this child.
                    nd.setUserObject(item);
                    item.setProperty(symLayout, nd);

                    // the nearest laid-out ancestor contains this node
                    DiagramNode p = parent;
                    // Searches upward from the direct parent and stops at the first ancestor whose
                    // item has a symLayout property. If the walk reaches the root without finding
                    // one, no containing node is set.
                    do {
                        Item pi = p.getItem();
                        if (pi != null) {
                            LayoutNode p2 = (LayoutNode) pi.getProperty(symLayout);
                            if (p2 != null) {
                                nd.setContainingNode(p2);
                                break;
                            }
                        }
                        p = (DiagramNode) p.getParent();
                    } while (p != null);
                }

                // Descends only when the child allows its children to be laid out. This is checked
                // even when the child itself was not added. The reshaped value passed down becomes
                // true once this child or an earlier ancestor is layouted.
                if (child.isChildsLayouted()) {
                    addChildNodesForLayout(child, nodes, (reshaped ? true : child.isLayouted()), diagram);
                }
            }

            child = (DiagramNode) child.getNextSibling();
        }

    }

    /**
     * Adds icons to relation
     */
    public static void addIconsForLayout(LayoutLink layoutRelation, GraphLink relationItem) {

        // Icons are found as children of the link's DiagramNode. A link whose main property is
        // something else gets no icons.
        if (!(relationItem.getMainProperty() instanceof DiagramNode)) {
            return;
        }

        LayoutFactory lf = LayoutFactory.getInstance();

        DiagramNode link;
        link = (DiagramNode) ((DiagramNode) relationItem.getMainProperty()).getFirstChild();

        while (link != null) {
            Item item = link.getItem();

            if (item instanceof GraphIcon) {
                // adds this item

                LayoutIcon icon = lf.createIcon();
                icon.setUserObject(item);

                // Icons without positions or that cannot be moved are marked selected. Those are
                // the icons reshapeIconsOnLink writes back when it is not told to write all icons.
                if ((!item.hasPositions()) || (!item.isMoveable())) {
                    icon.setSelected(true);
                }

                Rectangle r = ((GraphIcon) item).getGap();

                // The icon's rectangle is the item's bounds widened by the gap. For example, an
                // item at (100,50) of size 40x20 with a gap of (5,3,10,6) gives an icon at (95,47)
                // of size 50x26. reshapeIconsOnLink subtracts the same gap when writing back.
                icon.setX(item.x() - r.x);
                icon.setY(item.y() - r.y);
                icon.setWidth(item.w() + r.width);
                icon.setHeight(item.h() + r.height);

                icon.setIconsDistCorrection(r.x);

                if (item instanceof GraphIcon) {
                    icon.setSin(((GraphIcon) item).getSin());
                    icon.setCos(((GraphIcon) item).getCos());
                } else {
                    icon.setSin(0);
                    icon.setCos(1);
                }

                // need to check 'horizontal' conditions

                int avl = item.getLayoutType().getXAlign();

                // X alignments 0, 1 and 2 become horizontal positions 1, 3 and 2. Any other value
                // leaves the icon's horizontal position unset here.
                if (avl == 0) {
                    icon.setHorPos(1);
                } else if (avl == 1) {
                    icon.setHorPos(3);
                } else if (avl == 2) {
                    icon.setHorPos(2);
                }

                avl = item.getLayoutType().getYAlign();

                // Y alignments 20 through 25 become vertical positions 15, 10, 11, 12, 13 and 14.
                // Other values leave the vertical position unset.
                if (avl == 20) {
                    icon.setVertPos(15);
                } else if (avl == 21) {
                    icon.setVertPos(10);
                } else if (avl == 22) {
                    icon.setVertPos(11);
                } else if (avl == 23) {
                    icon.setVertPos(12);
                } else if (avl == 24) {
                    icon.setVertPos(13);
                } else if (avl == 25) {
                    icon.setVertPos(14);
                }

                // Labels of either IconLabel kind are not directed, and only IconLabelArrowed
                // icons are grouped.
                icon.setDirected(!(item instanceof IconLabel || item instanceof IconLabelArrowed));
                icon.setGrouped(item instanceof IconLabelArrowed);

                layoutRelation.addIcon(icon);
            }
            link = (DiagramNode) link.getNextSibling();
        }
    }

    /**
     * Adds item to layouter, create new or reuse existing if possible
     */
    public static LayoutNode addNodeForLayout(Array nodes, 
            DiagramNode child, boolean existing) {

        // Returns null when the diagram node has no item. Otherwise it returns either an already
        // collected node whose user object is that same item instance, or a new node that is
        // unselected, sized to the item's bounds and appended to nodes.
        LayoutFactory lf = LayoutFactory.getInstance();
        Item item = child.getItem();
        Enumeration e;
        LayoutNode d;

        if (item == null) {
            return null;
        }

        // finds loaded one
        if (existing) {

            // The search is linear, matches by reference, and runs only when existing is true.
            // With false, a new node is always created, even if the item is already in the array.
            e = nodes.start();

            while (e.hasMoreElements()) {
                d = (LayoutNode) e.nextElement();

                if ((Item) d.getUserObject() == item) {
                    return d;
                }
            }
        }

        // creates new one
        LayoutNode nd = lf.createNode();
        // Callers flag the node as reshaped, selected or contained afterwards; this only sets the
        // defaults and the geometry.
        nd.setSelected(false);

        Rectangle r = item.bounds();

        nd.setUserObject(item);
        nd.setX(r.x);
        nd.setY(r.y);
        nd.setWidth(r.width);
        nd.setHeight(r.height);

        // adds element to layouter
        nodes.add(nd);
        
        return nd;
    }

    /**
     * <code>addRelForLayout</code> - adds relation to layouter
     * 
     * @param links - links array
     * @param layoutRel - the layout part of relation, layout is subobject
     * @param layoutSubj - subject
     * @param layoutObj - provider
     * @param selected - selected item
     * @param usePoints - if we shall create the bends on relation or not
     */
    public static LayoutLink addRelForLayout(Array links, GraphLink layoutRel, 
            LayoutNode layoutSubj, LayoutNode layoutObj, boolean selected, boolean usePoints) {
        // pointIndex -1 never equals a point index, and a null selectedPoint gives no shift in the
        // sequence branch, so this overload copies bends without editing any point.
        return addRelForLayout(links, layoutRel, layoutSubj, layoutObj, selected, usePoints, -1, null, false);
    }

    /**
     * <code>addRelForLayout</code> - adds relation to layouter
     * 
     * @param links - links array
     * @param layoutRel - the layout part of relation, layout is subobject
     * @param layoutSubj - subject
     * @param layoutObj - provider
     * @param selected - selected item
     * @param usePoints - if we shall create the bends on relation or not
     * @param pointIndex - current index of moving point, point if index isn't available
     * @param selectedPoint - coordinates of moving point
     * @param addNewPoint - true, if add new point to the line, false otherwise
     */
    public static LayoutLink addRelForLayout(Array links, GraphLink layoutRel,
            LayoutNode layoutSubj, LayoutNode layoutObj, boolean selected,
            boolean usePoints, int pointIndex, Point selectedPoint, boolean addNewPoint) {

        // A sequence interaction without a $viewType property gets a simplified link: only its
        // points, shifted, and its two ends. That link has no user object, selection, direction or
        // icons.
        if (layoutRel instanceof GraphSequenceInteraction) {
            String key = "$viewType";

            String viewType = (String) layoutRel.getProperty(key);

            if (viewType == null)
            {
                LayoutFactory lf = LayoutFactory.getInstance();
                LayoutLink layoutLink = lf.createLink();

                int dy = 0;
                boolean first = true;

                // shifts all points so that the first one lands on the selected point
                for (Enumeration e = layoutRel.getPoints().elements(); e.hasMoreElements();) {
                    Point pt = (Point) e.nextElement();
                    // dy comes from the first point only and is then added to every point. For
                    // example, points (10,40) and (10,90) with a selected point at y 60 give dy
                    // 20, so the points become (10,60) and (10,110).
                    if (first && (selectedPoint != null)) {
                        dy = selectedPoint.y - pt.y;
                    }
                    first = false;
                    layoutLink.addPoint(lf.createPoint(pt.x, pt.y + dy));
                }
                // This link is returned but not added to links, so a layouter run on that array
                // does not see it.
                layoutLink.setFromNode(layoutSubj);
                layoutLink.setToNode(layoutObj);
                
                return layoutLink;
            }
        }

        LayoutFactory lf = LayoutFactory.getInstance();
        LayoutLink lnk = lf.createLink();
        LayoutPoint lp;
        int idx;

        // A selected link is one the layouter may reroute. reshapeLinksFromRels with onlySelected
        // writes points back only for selected links.
        lnk.setSelected(selected);

        lnk.setFromNode(layoutSubj);
        lnk.setToNode(layoutObj);

        // creates bends
        if (usePoints) {
            // With usePoints false the link goes to the layouter with no bends at all. With true,
            // each existing bend is copied in order.
            idx = 0;

            Enumeration point = layoutRel.getPoints().elements();

            while (point.hasMoreElements()) {
                Point p = (Point) point.nextElement();
                lp = lf.createPoint(p.x, p.y);
                lnk.addPoint(lp);

                // For points A, B, C and pointIndex 1, addNewPoint gives A, B, S, C with S being
                // the selected point. Without addNewPoint the result is A, S, C. Either way S
                // becomes the link's selected point, so selectedPoint must be non-null when the
                // index matches.
                if (pointIndex == idx) {
                    if (addNewPoint) {
                        lp = lf.createPoint(selectedPoint.x, selectedPoint.y);
                        lnk.addPoint(lp);
                    } else {
                        lp.setX(selectedPoint.x);
                        lp.setY(selectedPoint.y);
                    }

                    lnk.setSelectedPoint(lp);
                }

                idx++;
            }
        }

        lnk.setUserObject(layoutRel);

        // The bits are tested one after another. For example, an id of 0x111 first sets direction
        // 1, is then overwritten to direction 2, and also gets group 1.
        if ((layoutRel.getLayoutType().getId() & 0x100) != 0) {
            lnk.setDirected(1);
        }
        if ((layoutRel.getLayoutType().getId() & 0x10) != 0) {
            lnk.setDirected(2);
        }
        if ((layoutRel.getLayoutType().getId() & 1) != 0) {
            lnk.setGroupId(1);
        }

        if (layoutRel instanceof GraphYLink) {
            lnk.setYLink(true);
        }

        // to provide layout process with icons information
        links.add(lnk);
        // Icons are attached after the link is added to links, so the layouter receives them
        // through the link's icon list.
        addIconsForLayout(lnk, layoutRel);

        return lnk;
    }

    // creates layout options
    public static LayoutOptions createLayoutOptions(Diagram diagram,
            int layoutMode) {

        // The layout mode comes from the caller, while the link type, quality, inheritance
        // direction and justification come from the diagram.
        LayoutOptions options = LayoutFactory.getInstance().createOptions(layoutMode, 
                diagram.getLinksType());

        // provides quality information
        options.setLayoutQuality(diagram.getLayoutQuality());
        options.setVerticalDirection(diagram.getInheritanceDirection());
        options.setNodeJustification(diagram.getNodeJustification());

        // provides user focus information
        if (diagram.getView() != null) {

            // The visible area is passed through the transformer's inverse before it is used for
            // the focus, so that it is in the same coordinates as item bounds.
            Rectangle area = diagram.getView().getVisibleArea();

            if (diagram.getView().getTransformer() != null) {
                diagram.getView().getTransformer().inverse(area);
            }

            // If user focus is available - use it.
            // Otherwise use center of the visible rectangle
            // as user focus
            if (diagram.getUserFocus() != null) {
                Point uf = new Point(diagram.getUserFocus().x,
                        diagram.getUserFocus().y);

                options.setUserFocus(uf.x, uf.y);
            } else {
                // With no explicit user focus, the center of the visible area is used. For
                // example, an area of (0,0,800,600) gives a focus of (400,300). With no view at
                // all, no focus is set.
                options.setUserFocus((area.x + area.width / 2),
                        (area.y + area.height / 2));
            }

        }
        return options;
    }

    public static void doAllLinksLayout(Diagram diagram) {
        // A null target link selects every link, and false means existing bends are not passed to
        // the layouter.
        doLinksLayout(diagram, null, false);
    }

    /*
     * Calculates points and directions of all icons from given relation.
     * Performs full relayout
     */
    public static LayoutLink doIconsLayout(GraphLink relationItem) {

        // Lays out only the icons of one link, using a two-node model built from the source and
        // destination bounds and the link's current bends. It returns the laid-out link, or null
        // if there is no destination, the main property is not a DiagramNode, or the layouter
        // throws.
        if (relationItem == null) {
            return null;
        }

        if (!(relationItem.getMainProperty() instanceof DiagramNode)) {
            return null;
        }
        LayoutFactory lf = LayoutFactory.getInstance();

        Array nodes = new Array(),
                links = new Array();

        Item item = relationItem.getSourceItem();
        Item item2 = relationItem.getDestinationItem();

        // A link with no destination item cannot form the two-node model, so no layout is done.
        if (item2 == null) {
            return null;
        }
        LayoutNode nd, nd2;
        Enumeration e;
        Point p;

        nd = lf.createNode();
        nd2 = lf.createNode();

        nd.setSelected(false);
        nd2.setSelected(false);

        Rectangle r = item.bounds();
        Rectangle r2 = item2.bounds();

        nd.setUserObject(item);
        nd2.setUserObject(item2);

        nd.setX(r.x);
        nd2.setX(r2.x);

        nd.setY(r.y);
        nd2.setY(r2.y);

        nd.setWidth(r.width);
        nd2.setWidth(r2.width);

        nd.setHeight(r.height);
        nd2.setHeight(r2.height);

        nodes.add(nd);
        nodes.add(nd2);

        LayoutLink lnk = lf.createLink();
        lnk.setSelected(false);
        lnk.setFromNode(nd);
        lnk.setToNode(nd2);
        lnk.setUserObject(relationItem);

        // The direction here needs an exact id match, unlike the bit tests in addRelForLayout. For
        // example, an id of 0x110 gets direction 2 there but no direction here.
        if (relationItem.getLayoutType().getId() == 256) {
            lnk.setDirected(1);
        } else if (relationItem.getLayoutType().getId() == 16) {
            lnk.setDirected(2);
        }

        // creates bends, if ones are well defined
        e = relationItem.getPoints().elements();

        while (e.hasMoreElements()) {
            p = (Point) e.nextElement();
            lnk.addPoint(lf.createPoint(p.x, p.y));
        }

        links.add(lnk);
        addIconsForLayout(lnk, relationItem);

        // Every icon is forced to selected, so the reshapeIconsOnLink call below, with all set to
        // false, still writes back every icon.
        for (int i = 0; i < lnk.getIconCount(); i++) {
            lnk.getIcon(i).setSelected(true);
        }

        LayoutOptions options;
        Layouter layouter;
        // The options are created from fixed arguments rather than from createLayoutOptions, so no
        // diagram settings or user focus are applied.
        options = lf.createOptions(3, 1);
        layouter = lf.createLayouter(options);

        try {
            layouter.doLayout(nodes, links);
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
            return null;
        }

        // links holds exactly one element, the link added above.
        e = links.start();
        LayoutLink l = (LayoutLink) e.nextElement();
        GraphLink re;
        re = (GraphLink) l.getUserObject();
        reshapeIconsOnLink(l, false);
        return l;
    }

    public static void doIconsLayout_2(
            Diagram diagram, GraphLink relationItem) {
        // Applies both results of the icon layout: the icons were reshaped inside doIconsLayout,
        // and the link's points are replaced here.
        LayoutLink l = doIconsLayout(relationItem);

        if (l != null) {
            setPointsToGraphLink(relationItem, l);
        }
    }

    public static void doIncrementalLayout(Diagram diagram, boolean printGrid) {
        Enumeration e;
        DrawSelection selection;
        DiagramNode d, sd;
        DiagramLink dl;
        GraphLink rl;
        Item item;

        // makes all selected items quasi-reshaped
        e = diagram.getManager().selections();

        // Each selected item whose DiagramNode sits directly under the diagram is flagged as
        // layouted, which marks its layout node as reshaped below.
        while (e.hasMoreElements()) {
            selection = (DrawSelection) e.nextElement();
            item = selection.getItem();

            if (item.getMainProperty() instanceof DiagramNode) {
                d = (DiagramNode) item.getMainProperty();

                if (d.getParent() == diagram) {
                    d.setLayouted(true);
                }
            }
        }

        Array nodes = new Array();

        Array links = new Array();

        d = (DiagramNode) diagram.getFirstChild();

        LayoutNode nd;

        while (d != null) {
            item = d.getItem();

            if (item != null) {
                // Top-level children are added whether or not they can have links or are
                // reshapable. Their descendants go through addChildNodesForLayout, starting with
                // reshaped false.
                nd = addNodeForLayout(nodes, d, false);

                if (d.isLayouted()) {
                    nd.setReshaped(true);
                }
                // Here selection comes from the diagram manager, not from the toBeMoved flag that
                // addChildNodesForLayout uses.
                if (diagram.getManager().isSelected(d.getItem())) {
                    nd.setSelected(true);
                }
                nd.setUserObject(d.getItem());
                d.getItem().setProperty(symLayout, nd);

                // adds this item
                addChildNodesForLayout(d, nodes, false, diagram);
            }

            d = (DiagramNode) d.getNextSibling();
        }

        // including relations
        e = diagram.getLinksEnum();

        while (e.hasMoreElements()) {
            dl = (DiagramLink) e.nextElement();

            if (dl != null) {
                rl = (GraphLink) dl.getItem();

                if (rl != null) {
                    nd = (LayoutNode) rl.getSourceItem().getProperty(symLayout);

                    Item o = rl.getDestinationItem();

                    if (o != null) {
                        LayoutNode od = (LayoutNode) o.getProperty(symLayout);
                        boolean sel = false;

                        // A link is rerouted when either of its end nodes is layouted. All links
                        // keep their current bends as input.
                        if ((dl.getDestinationNode().isLayouted() || dl.getSourceNode().isLayouted())) {
                            sel = true;
                        }

                        addRelForLayout(links, rl, nd, od, sel, true);
                    }
                }
            }
        }

        LayoutOptions options;
        LayoutFactory lf = LayoutFactory.getInstance();

        // With nothing collected, the method returns before running the layouter. The layouted
        // flags set at the top are left as they are.
        if (nodes.size() == 0) {
            return;
        }

        // -------------
        options = createLayoutOptions(diagram, 2);

        if (printGrid) {

            Rectangle r = diagram.getPrintGridRectangle();

            options.setPrintGrid(r.width, r.height);
        }
        // -------------
        Layouter layouter = lf.createLayouter(options);

        try {
            layouter.doLayout(nodes, links);
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
            return;
        }

        // onlySelected false with full true writes points back to every link and reshapes every
        // icon, not only the selected ones.
        reshapeLinksFromRels(links, false, true);

        // re-initializes layouted ones
        e = nodes.start();

        // Each collected node's layouted flag is cleared and its item is moved to the layouter's
        // position; items without a DiagramNode are still moved.
        while (e.hasMoreElements()) {
            nd = (LayoutNode) e.nextElement();
            item = (Item) nd.getUserObject();

            sd = (DiagramNode) item.getMainProperty();

            if (sd != null) {
                sd.setLayouted(false);
            }

            item.move(nd.getX(), nd.getY());
        }
    }

    /**
     * Internal layout of diagram, cares about partition
     */
    public static void doInternalLayout(Item item, Diagram diagram) {
        // For an item that is not a link, each link touching the item has its points validated and
        // its icons laid out. The same is then done for every child of the item's DiagramNode. The
        // item's main property must be a DiagramNode on this path.
        if (!(item instanceof GraphLink)) {
            GraphLink relation;

            // we need to select relations, involved this symbol
            Enumeration e = diagram.getLinksEnum();

            while (e.hasMoreElements()) {
                DiagramLink rl = (DiagramLink) e.nextElement();

                if (rl != null) {
                    relation = (GraphLink) rl.getItem();

                    if (relation != null) {
                        if ((relation.getSourceItem() == item)
                                || (relation.getDestinationItem() == item)) {
                            relation.validatePoints();
                            // Icons are reshaped inside doIconsLayout, but the returned link's
                            // points are not copied back to the relation here.
                            doIconsLayout(relation);
                        }
                    }
                }
            }

            DiagramNode d;

            d = (DiagramNode) ((DiagramNode) item.getMainProperty()).getFirstChild();

            while (d != null) {
                doInternalLayout(d.getItem(), diagram);
                d = (DiagramNode) d.getNextSibling();
            }
           
        } else {
            ((GraphLink) item).validatePoints();
            doIconsLayout((GraphLink) item);
        }
    }

    /**
     * Provides layout
     */
    public static void doLayout(Item item, Diagram diagram) {
        doLayout(item, diagram, false);
    }

    public static void doLayout(Item item, Diagram diagram, boolean printGrid) {
        // Dispatch: an item whose layout type is not layouted gets an internal icon layout, and
        // any other non-null item is marked layouted and handed to doPartialLayout. Only a null
        // item goes on to the full diagram layout below.
        if ((item != null) && (!item.getLayoutType().isLayouted())) {
            doInternalLayout(item, diagram);
            return;
        }

        if (item != null) {
            DiagramNode dn = (DiagramNode) item.getMainProperty();

            // An item without a DiagramNode leaves this method without any layout.
            if (dn != null) {
                // makes one item 
                dn.setLayouted(true);
                doPartialLayout(diagram);
            }
            return;
        }

        Array nodes = new Array();
        Array links = new Array();

        LayoutNode nd;
        Enumeration e;

        // Collects from the diagram root, so every qualifying node in the tree is included, with
        // toBeMoved and layouted flags becoming selected and reshaped.
        addChildNodesForLayout(diagram, nodes, false, diagram);

        // including relations
        e = diagram.getLinksEnum();

        while (e.hasMoreElements()) {
            DiagramLink dl = (DiagramLink) e.nextElement();

            if (dl != null) {
                GraphLink rl = (GraphLink) dl.getItem();

                if (rl != null) {
                    nd = (LayoutNode) rl.getSourceItem().getProperty(symLayout);

                    Item o = rl.getDestinationItem();

                    if (o != null) {
                        LayoutNode od = (LayoutNode) o.getProperty(symLayout);
                        boolean sel = false;

                        if ((rl.getDestinationItem() == item) || (rl.getSourceItem() == item) || (rl == item)) {
                            sel = true;
                        }

                        boolean inter = false;

                        if (item != null) {
                            inter = true;
                        }

                        addRelForLayout(links, rl, nd, od, sel, inter);
                    }
                }
            }
        }

        LayoutOptions options;
        LayoutFactory lf = LayoutFactory.getInstance();

        // -------------
        if (nodes.size() == 0) {
            return;
        }

        // Mode 1 is used here; doIncrementalLayout uses mode 2 and the links-only and partial
        // layouts use mode 3.
        options = createLayoutOptions(diagram, 1);

        if (printGrid) {

            Rectangle r = diagram.getPrintGridRectangle();

            options.setPrintGrid(r.width, r.height);
        }

        // ------------------
        Layouter layouter = lf.createLayouter(options);

        try {
            layouter.doLayout(nodes, links);
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
            return;
        }

        Item item1;

        DiagramNode sd;

        e = nodes.start();

        while (e.hasMoreElements()) {
            nd = (LayoutNode) e.nextElement();
            item1 = (Item) nd.getUserObject();

            // Unlike doPartialLayout, every collected node is moved, and both its layouted and
            // toBeMoved flags are cleared.
            item1.move(nd.getX(), nd.getY());

            sd = (DiagramNode) item1.getMainProperty();

            if (sd != null) {
                sd.setLayouted(false);
                sd.setToBeMoved(false);
            }
        }
        // Links are written back after the nodes have been moved, covering all links and all
        // icons.
        reshapeLinksFromRels(links, false, true);
    }

    /**
     * Lays out the links of the diagram; if t is given, only that link is selected
     */
    public static void doLinksLayout(Diagram diagram, GraphLink t, boolean partial) {
        // Every link is selected when t is null. Otherwise only t is selected and the rest act as
        // fixed context. partial decides whether current bends are passed to the layouter.
        Array nodes = new Array();
        Array links = new Array();

        LayoutNode nd;
        Enumeration e;

        addChildNodesForLayout(diagram, nodes, false, diagram);

        // including relations
        e = diagram.getLinksEnum();

        while (e.hasMoreElements()) {
            DiagramLink dl = (DiagramLink) e.nextElement();

            if (dl != null) {
                GraphLink rl = (GraphLink) dl.getItem();

                if (rl != null) {
                    nd = (LayoutNode) rl.getSourceItem().getProperty(symLayout);

                    Item o = rl.getDestinationItem();

                    if (o != null) {
                        LayoutNode od = (LayoutNode) o.getProperty(symLayout);

                        boolean sel = true;
                        if ((t != null) && (rl != t)) {
                            sel = false;
                        }

                        addRelForLayout(links, rl, nd, od, sel, partial);
                    }
                }
            }
        }

        LayoutOptions options;

        LayoutFactory lf = LayoutFactory.getInstance();

        // -------------
        if (nodes.size() == 0) {
            return;
        }

        options = createLayoutOptions(diagram, 3);

        // ------------------
        Layouter layouter = lf.createLayouter(options);

        try {
            layouter.doLayout(nodes, links);
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
            return;
        }

        // Only selected links get new points and only selected icons are reshaped, but the
        // layouted flag of every link node is cleared.
        reshapeLinksFromRels(links, true);
    }

    public static void doLinksToSelectedNodesLayout(Diagram diagram) {
        // Reroutes the links that touch a selected node from scratch, without their bends, while
        // every other link passes its bends as fixed input.
        Array nodes = new Array();
        Array links = new Array();

        LayoutNode nd;
        Enumeration e;

        addChildNodesForLayout(diagram, nodes, false, diagram);

        // including relations
        e = diagram.getLinksEnum();

        while (e.hasMoreElements()) {
            DiagramLink dl = (DiagramLink) e.nextElement();

            if (dl != null) {
                GraphLink rl = (GraphLink) dl.getItem();

                if (rl != null) {
                    nd = (LayoutNode) rl.getSourceItem().getProperty(symLayout);

                    Item o = rl.getDestinationItem();

                    if (o != null) {
                        LayoutNode od = (LayoutNode) o.getProperty(symLayout);

                        boolean sel = false;
                        boolean inter = true;

                        // A link is treated as selected when the diagram manager has either end's
                        // item selected. Such a link then goes in without bends.
                        if (diagram.getManager().isSelected(dl.getDestinationNode().getItem()) || diagram.getManager().isSelected(dl.getSourceNode().getItem())) {
                            sel = true;
                            inter = false;
                        }

                        addRelForLayout(links, rl, nd, od, sel, inter);
                    }
                }
            }
        }

        LayoutOptions options;
        LayoutFactory lf = LayoutFactory.getInstance();

        // -------------
        if (nodes.size() == 0) {
            return;
        }

        options = createLayoutOptions(diagram, 3);

        // ------------------
        Layouter layouter = lf.createLayouter(options);

        try {
            layouter.doLayout(nodes, links);
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
            return;
        }

        // onlySelected is false, so points are written back to unselected links as well as
        // selected ones.
        reshapeLinksFromRels(links, false);
    }

    /**
     * Main partial layout process
     */
    public static void doPartialLayout(Diagram diagram) {
        // includeSelected true also selects links whose two ends are both being laid out.
        doPartialLayout(diagram, true);
    }

    public static void doPartialLayout(Diagram diagram, boolean includeSelected) {
        Array nodes = new Array();
        Array links = new Array();

        LayoutNode nd;
        Enumeration e;

        // Only the layouted and toBeMoved flags set on diagram nodes beforehand decide what moves.
        // This method sets none of them itself.
        addChildNodesForLayout(diagram, nodes, false, diagram);

        // including relations
        e = diagram.getLinksEnum();

        while (e.hasMoreElements()) {
            DiagramLink dl = (DiagramLink) e.nextElement();

            if (dl != null) {
                Item item1 = dl.getItem();

                // Diagram links whose item is not a GraphLink are skipped. Unlike the other entry
                // points, a link with a null source item is also skipped here.
                if (!(item1 instanceof GraphLink)) {
                    continue;
                }

                GraphLink rl = (GraphLink) dl.getItem();

                if (rl != null) {
                    Item item2 = rl.getSourceItem();

                    if (item2 != null) {
                        nd = (LayoutNode) item2.getProperty(symLayout);

                        Item o = rl.getDestinationItem();

                        if (o != null) {
                            LayoutNode od = (LayoutNode) o.getProperty(symLayout);

                            // the link is selected if it or its ends (or their parents) are being laid out
                            boolean sel = false;
                            boolean linkSelected = false;
                            boolean subjSelected = false;
                            boolean objSelected = false;

                            if (dl.isLayouted()) {
                                linkSelected = true;
                            }

                            DiagramNode nd1, nd2;
                            nd1 = dl.getSourceNode();

                            // An end counts as selected when its own node or any ancestor is
                            // layouted, so moving a container reroutes links to items inside it.
                            while (nd1 != null) {
                                if (nd1.isLayouted()) {
                                    subjSelected = true;
                                    break;
                                }

                                nd1 = (DiagramNode) nd1.getParent();
                            }

                            nd2 = dl.getDestinationNode();

                            while (nd2 != null) {
                                if (nd2.isLayouted()) {
                                    objSelected = true;
                                    break;
                                }

                                nd2 = (DiagramNode) nd2.getParent();
                            }

                            // With includeSelected true, any flagged part selects the link. With
                            // false, the link must itself be layouted or have exactly one flagged
                            // end. For example, a link whose ends are both inside a layouted
                            // container is selected in the first case and not in the second, since
                            // true XOR true is false.
                            if (includeSelected) {
                                sel = (linkSelected || objSelected || subjSelected);
                            } else {
                                sel = (linkSelected || (objSelected ^ subjSelected));
                            }

                            boolean inter = true;

                            addRelForLayout(links, rl, nd, od, sel, inter);
                        }
                    }
                }
            }
        }

        LayoutOptions options;
        LayoutFactory lf = LayoutFactory.getInstance();

        // -------------
        if (nodes.size() == 0) {
            return;
        }

        options = createLayoutOptions(diagram, 3);

        // ------------------
        Layouter layouter = lf.createLayouter(options);

        try {
            layouter.doLayout(nodes, links);
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
            return;
        }

        Item item;

        // Link points are written before the nodes are repositioned below.
        reshapeLinksFromRels(links, true);

        //resets partial layout bit
        e = nodes.start();
        DiagramNode sd;

        while (e.hasMoreElements()) {
            nd = (LayoutNode) e.nextElement();
            item = (Item) nd.getUserObject();

            sd = (DiagramNode) item.getMainProperty();

            if (sd != null) {
                sd.setLayouted(false);
            }

            // Only nodes flagged to be moved are repositioned, by a reshape as a drag does, so the
            // node's layout manager moves its inner items (name, compartments) with it. The
            // laid-out flag is cleared on every collected node.
            if ((sd != null) && (sd.isToBeMoved())) {
                item.reshape(nd.getX(), nd.getY(), item.w(), item.h());
                sd.setToBeMoved(false);
            }
        }
    }

    /**
     * Processes layout of given link
     */
    public static void reshapeIconsOnLink(LayoutLink link, boolean all) {

        // Copies icon positions and orientations from the layout result back to the GraphIcon
        // items. Missing icons and missing user objects are skipped, and with all false only
        // selected icons are written.
        for (int i = 0; i < link.getIconCount(); i++) {
            LayoutIcon icon = link.getIcon(i);

            if (icon == null) {
                continue;
            }

            if ((!all) && (!icon.isSelected())) {
                continue;
            }

            GraphIcon item = (GraphIcon) icon.getUserObject();

            if (item == null) {
                continue;
            }

            Rectangle r = item.getGap();

            float sin;
            float cos;

            // Arrowed labels take the directed angle and put the arrow at the beginning when the
            // inner vector's x is positive. If there is no inner vector, the arrow flag is left
            // unchanged.
            if (item instanceof IconLabelArrowed) {
                LayoutPoint lp = icon.getInnerVector();

                if (lp != null) {

                    ((IconLabelArrowed) item).setArrowAtBegin(lp.getX() > 0);

                }

                sin = icon.getDirectedSin();
                cos = icon.getDirectedCos();

            } else {
                sin = icon.getSin();
                cos = icon.getCos();
            }

            // This reverses the gap widening from addIconsForLayout. For example, an icon at
            // (95,47) of size 50x26 with a gap of (5,3,10,6) gives back (100,50) of size 40x20.
            item.reshape(icon.getX() + r.x, icon.getY() + r.y,
                    icon.getWidth() - r.width, icon.getHeight() - r.height,
                    cos, sin);

            // A box label is tied to the link at the base point, and its box end lies lineCoef
            // inner vectors away from it. For example, a base of (100,100), an inner vector of
            // (3,4) and a coefficient of 10 give a point on the box of (130,140).
            if (item instanceof IconLabelBox) {
                IconLabelBox box = (IconLabelBox) item;
                LayoutPoint p = icon.getBasePoint();

                if (p != null) {
                    LayoutPoint p1 = icon.getInnerVector();

                    if (p1 != null) {
                        box.setPointOnLink(p.getX(), p.getY());

                        int c = box.getLineCoef();

                        box.setPointOnBox(p.getX() + p1.getX() * c, p.getY() + p1.getY() * c);
                    }
                }
            }
        }
    }

    /**
     * Icons are written back only when they are selected.
     */
    static public void reshapeLinksFromRels(Array links, boolean onlySelected) {
        reshapeLinksFromRels(links, onlySelected, false);
    }

    /**
     * Loops through relations list and provides points reshaping etc
     */
    static public void reshapeLinksFromRels(Array links,
            boolean onlySelected, boolean full) {
        Enumeration e;
        LayoutLink l;
        GraphLink re;

        // Every element of links must carry a GraphLink as its user object, because that object is
        // cast and its points are replaced.
        for (e = links.start(); e.hasMoreElements();) {
            l = (LayoutLink) e.nextElement();
            re = (GraphLink) l.getUserObject();

            reshapeIconsOnLink(l, full);

            // When onlySelected is set, the link node's layouted flag is cleared before the
            // selection check, so unselected links are reset too, even though their points are not
            // written.
            if (onlySelected) {
                re.getLinkNode().setLayouted(false);

                if (!l.isSelected()) {
                    continue;
                }
            }

            setPointsToGraphLink(re, l);
        }
    }

    /**
     * Performs points mapping from layout link array to graph link
     */
    static public void setPointsToGraphLink(GraphLink graphLink,
            LayoutLink layoutLink) {
        // Copies the layout link's points, in order, into a new Vector of java.awt.Point and
        // installs it on the GraphLink. When bit 0x100 of the type id is set, the end points are
        // first adjusted through the end items' projectors; on that path there must be at least
        // one point.
        Vector v = new Vector();

        for (int i = 0; i < layoutLink.getPointCount(); i++) {
            LayoutPoint p = layoutLink.getPoint(i);
            v.addElement(new Point(p.getX(), p.getY()));
        }

        // The reshape listener is detached here and added back after setPoints, so it is not
        // attached while the new points are installed.
        ItemReshapedListener listener = graphLink.removeItemReshapedListener();

        // adapt points
        if ((graphLink.getLayoutType().getId() & 0x100) != 0) {
            // first point
            adaptPoint((Point) v.elementAt(0), graphLink.getSourceItem());

            if (graphLink.getDestinationItem() == null) {
                return;
            }

            // last point
            adaptPoint((Point) v.elementAt(v.size() - 1),
                    graphLink.getDestinationItem());
        }

        // adaptPoint changed the Point objects inside v in place, so setPoints receives the
        // projected end points.
        graphLink.setPoints(v);
        graphLink.addItemReshapedListener(listener);

        
    }
}
