/*
 * Item manager whose layers are DiagManagerLayer instances, any of which can be flagged as child
 * level. Layers flagged this way are left out of intersection queries, the cached bounds and hit
 * testing. Instead, hit testing starts from the top-level items and descends through each item's
 * DiagramNode children, returning the deepest match. Adding an item to the selection first scrolls
 * a GraphScrolledRectangle parent to that item.
 */
package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.together.impl.gdi.agk.CheckItemCondition;
import com.cyrenia.together.impl.gdi.agk.DrawSelection;
import com.cyrenia.together.impl.gdi.agk.IndexedSet;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.Manager;
import com.cyrenia.together.impl.gdi.agk.ManagerLayer;
import com.cyrenia.together.impl.gdi.agk.Transformer;
import com.cyrenia.together.impl.gdi.agk.View;

import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

public class DiagManager extends Manager {

    public DiagManager(int nLayers) {

        super(nLayers);
    }

    /**
     * If added item has a parent item scrolls it.
     */
    public DrawSelection addSelection(Item item, View view, boolean isMultiSelection) {

        // A null item skips the scroll step but is still passed to the superclass.
        if (item != null) {
            DiagramNode mainProperty = (DiagramNode) item.getMainProperty();
            // Each nested step runs only when assert_ returns true for the condition it checks.
            if (Diagnostic.assert_("gdi", "DiagManager.addSelection - no main property", mainProperty != null)) {
                DiagramNode parent = (DiagramNode) mainProperty.getParent();

                if (Diagnostic.assert_("gdi", "DiagManager.addSelection - no parent node", parent != null)) {
                    if (parent.getItem() instanceof GraphScrolledRectangle) {
                        ((GraphScrolledRectangle) parent.getItem()).scrollToItem(item);
                    }
                }
            }
        }
                
        return super.addSelection(item, view, isMultiSelection);
        
    }

    public Vector allIntersects(ManagerLayer layer, Rectangle r, View v, boolean selected) {

        // A child-level layer yields an empty Vector, so its items are found only through their
        // parents.
        if (!(layer instanceof DiagManagerLayer && ((DiagManagerLayer) layer).isChildLevel())) {
            return super.allIntersects(layer, r, v, selected);
        }
        return new Vector();
    }

    /**
     * Redefines behaviour - bounds does not take into account
     * inner components of the node 
     */
    public Rectangle bounds() {
        // While the cache is valid, a new Rectangle is built from myBoundsRect, so callers cannot
        // change the cached value.
        if (!isInvalidBounds) {
            if (myBoundsRect == null) {
                return null;
            }
            return new Rectangle(myBoundsRect);
        }

        // the union is made in a local so that a caller on another thread (the command thread's
        // layout beside the event thread's paint) never meets it half made
        Rectangle bounds = null;
        ManagerLayer layer;
        
        Rectangle r2 = new Rectangle();
        
        // calculate as union of the bounds of all top-level childrens
        for (Enumeration et = myLayers.elements(); et.hasMoreElements(); ) {
            layer = (ManagerLayer) et.nextElement();

            if (layer == null) {
                continue;
            }
            
            // Child-level items are skipped, so the result covers only top-level items.
            if (layer instanceof DiagManagerLayer && ((DiagManagerLayer) layer).isChildLevel()) {
                /* skip layer contemts - is child level */
                continue;
            }

            for (Enumeration el = layer.elements(); el.hasMoreElements(); ) {
                Item i = (Item) el.nextElement();
                if (i != null) {
                    // The first non-null item seeds the union through bounds(); each later item's
                    // bounding box is added to it through r2.
                    if (bounds == null) {
                        bounds = i.bounds();
                        continue;
                    }
                    i.boundingBox(r2, null);
                    bounds.add(r2);
                }
            }
        }
        // The new union is stored before boundsChanged(false) is called. With no items it stays
        // null and the method returns null.
        myBoundsRect = bounds;
        boundsChanged(false);
        if (bounds == null) {
            return null;
        }
        return new Rectangle(bounds);

    }    
    
    /**
     * Iterating layers from front to back, going deeper contaned Nodes.
     */
    public Item lastContains (
        ManagerLayer layer,
        CheckItemCondition check,
        View view, 
        boolean selectable) 
    {

        // Layers of any other type use the superclass search unchanged.
        if (!(layer instanceof DiagManagerLayer)) {
            /* "Old" layer behaviour */
            return super.lastContains(layer, check, view, selectable);
        }
    
        if (((DiagManagerLayer) layer).isChildLevel()) {
            /* old items skipped at all */
            return null;
        }
    
        Transformer tr = null;
        if (view != null) {
            tr = getTransformer(view);
        }

        Item i;
        // Items are visited in reverse of their normal order, and the first acceptable match ends
        // the search.
        Enumeration elements = layer.elementsInversed();
        while (elements.hasMoreElements()) {            
            i = (Item) elements.nextElement();
            if (i != null && isVisible(i) && check.checkClip(i, tr)) {                        
                    
                // A matching descendant takes precedence over the item that contains it, so a hit
                // on a nested child returns the child.
                Item inside = lastInsideItem(i, check, tr, selectable);
                if (inside != null) {
	                return inside;
	            }                     
	            
                // The selectable filter applies to the container itself only after its children
                // have been searched.
                if (selectable && !i.isSelectable()) {
                    continue;
                }
                if (check.check(i, tr)) {
                    return i;
                }
            }
        }
                
        return null;
    }

    /**
     * Check if there is an item inside the node
     */
    public Item lastInsideItem (Item containedNode,
            CheckItemCondition check,
            Transformer tr,
            boolean selectable)
    {
        // Only items backed by a DiagramNode are searched for children.
        Object property = containedNode.getMainProperty();
        if (!(property instanceof DiagramNode)) {
            return null;
        }
        
        if (property instanceof GraphLink) {
            // for links returns only top-level item 
            return null;
        }

        DiagramNode containedPres = (DiagramNode) property;
        Item selected = null;

        // Each child is tested in sibling order, and a later match replaces an earlier one, so the
        // last matching sibling is returned. Within a child, a deeper match is preferred over the
        // child itself.
        for (DiagramNode child = (DiagramNode) containedPres.getFirstChild();
                child != null; child = (DiagramNode) child.getNextSibling()) {
            
            Item i = child.getItem();
            if (i != null && isVisible(i) && check.checkClip(i, tr)) {            

                Item il = lastInsideItem (i, check, tr, selectable);
                if (il != null) {
                    selected = il;
                } else {
                    if (!(selectable && !i.isSelectable()) && check.check(i, tr)) {
                        selected = i;
                    }
                }
            }
        }
        
        return selected;
 
    }
    
    /**
     * Each layer created by this manager is a DiagManagerLayer, which is what setChildLevel and
     * the overrides above rely on.
     */
    public ManagerLayer makeManagerLayer(int index) {

        return new DiagManagerLayer(this, index);
    }

    public void setChildLevel(int layer, boolean flag) {

        // An index at or beyond getNumLayers() is ignored.
        if (layer >= getNumLayers()) {
            return;
        }
        ManagerLayer mLayer = getLayer(layer);
        if (mLayer instanceof DiagManagerLayer) {
            ((DiagManagerLayer) mLayer).setChildLevel(flag);
        }
    }

}
