/*
 * Lays out a container item's visible children in a single column. setDefaultSize sizes each child
 * from its content, then sizes the container to the widest child and the sum of the child heights,
 * clamped to the layout type's limits. itemReshaped keeps the container above a minimum size, then
 * shares its internal height among the children: fixed-height children keep their preferred
 * height, and flexible ones get a height between their minimum and preferred height, or more once
 * every preferred height fits. Children whose node name starts with '$' are skipped when sizing
 * and placing. Around each resize, the reshape listener is detached and then put back.
 */
package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.ItemReshapedListener;

import java.awt.Rectangle;

public class DEVerticalLayout implements DELayoutManager {
    /**
     * setDefaultSize calculates size of given item (from content) and sets this
     * size to container and to all its visible children.
     */
    public void setDefaultSize(Item item, boolean notify) {
        // The item's main property is the node whose children are laid out; with no node, nothing
        // is sized or notified.
        DiagramNode sourceNode = (DiagramNode) item.getMainProperty();
        if (sourceNode == null) {
            return;
        }

        // Initialize sizes of all visible children.
        for (DiagramNode node = (DiagramNode) sourceNode.getFirstChild(); node != null;
                node = (DiagramNode) node.getNextSibling()) {
            Item internalItem = node.getItem();
            // A child counts only when it has an item and that item is visible. The same check is
            // used in every loop, so each pass sees the same children.
            if (toIterateChild(internalItem, node)) {
                // Force new size
                ItemReshapedListener listener = item.removeItemReshapedListener();
                internalItem.setDefaultSize();
                item.addItemReshapedListener(listener);
            }
        }
        
        // Preferred width of this container
        int width = item.getLayoutType().getPreferredWidth();
        
        // Counts new height;
        int height = 0;
        
        // rect is filled by each child's boundingBox call, and it is then reused to carry the
        // container's final size.
        Rectangle rect = new Rectangle();
        for (DiagramNode node = (DiagramNode) sourceNode.getFirstChild(); node != null;
                node = (DiagramNode) node.getNextSibling()) {
            Item internalItem = node.getItem();
            // Determine real valid child
            if (toIterateChild(internalItem, node)) {
                // '$' children add nothing to the width or the height.
                if (isBucks(node)) {
                    // at this time do nothing
                } else {
                    // get actual size of child
                    internalItem.boundingBox(rect, null);

                    // set new width (if child is wider than this container)
                    if (rect.width > width) {
                        // enlarge this container
                        width = rect.width;
                    }

                    // heights of children are not changes, just summed up.
                    height += rect.height;
                }
            }
        }
        
        // The minimum is applied before the maximum, so if the maximum is below the minimum, the
        // maximum wins. For example, with min 50, max 40 and width 30, the width goes 30 → 50 →
        // 40.
        if (width < item.getLayoutType().getMinWidth()) {
            // with of this container is lower than the minimal
            width = item.getLayoutType().getMinWidth(); 
        }
        if (width > item.getLayoutType().getMaxWidth()) {
            // with of this container is greater than the maximal
            width = item.getLayoutType().getMaxWidth(); 
        }

        if (height < item.getLayoutType().getMinHeight()) {
            // height of this container is lower than the minimal
            height = item.getLayoutType().getMinHeight();
        }
        if (height > item.getLayoutType().getMaxHeight()) {
            // height of this container is greater than the maximal
            height = item.getLayoutType().getMaxHeight();
        }
        // The clamped size is handed to boundsFromInternal. Whatever width and height rect holds
        // after that call become both the preferred size and the applied size.
        rect.setBounds(0, 0, width, height);
        item.boundsFromInternal(rect);

        // The preferred height can only raise the height, and this happens after the max clamp.
        // For example, a computed 60 with a preferred height of 100 gives 100.
        int prefHeight = item.getLayoutType().getPreferredHeight();
        if (prefHeight > rect.height) {
            // add a free space at the bottom, height increasef 
            rect.height = prefHeight;
        }

        item.setPreferredHeight(rect.height);
        item.setPreferredWidth(rect.width);
        
        // With notify false the size changes through resize with the listener detached. Otherwise
        // the item is reshaped at its current x and y, so its listener can place the children.
        if (!notify) {
            ItemReshapedListener listener = item.removeItemReshapedListener();
            item.resize(rect.width, rect.height);
            item.addItemReshapedListener(listener);
        } else {
            // a reshape, so that itemReshaped places the children in the new bounds
            Rectangle at = item.bounds();
            item.reshape(at.x, at.y, rect.width, rect.height);
        }
    }
    /**
     * Runs after the container changes shape. It first enforces the minimum size, then makes two
     * passes over the children. The first pass totals the minimum and preferred heights, and the
     * second stacks the children down the internal bounds in sibling order.
     */
    public void itemReshaped(Item item, Rectangle internalBounds) {
        if (item == null) {
            return;
        }

        // Check if size out of bounds
        Rectangle nodeBounds = item.bounds(null);
        // The minimum is never below 4, so a layout minimum of 0 becomes 4.
        int minWidth = Math.max(4, item.getLayoutType().getMinWidth());
        int minHeight = Math.max(4, item.getLayoutType().getMinHeight());

        if ((nodeBounds.width < minWidth) || (nodeBounds.height < minHeight))
        {
            // if size not allowed then resize manually
            ItemReshapedListener listener = item.removeItemReshapedListener();
            // Only the dimension that is too small grows; the other keeps its current value.
            item.resize(Math.max(minWidth, nodeBounds.width), Math.max(minHeight, nodeBounds.height));
            item.addItemReshapedListener(listener);
        }

        DiagramNode sourceNode = (DiagramNode) item.getMainProperty();
        // The internal bounds are read after any minimum-size resize above, so the children fill
        // the corrected area.
        Rectangle bounds = item.getInternalBounds();

        if (sourceNode == null) {
            return;
        }

        int height = bounds.height;
        int minChildrenHeight = 0;
        int prefChildrenHeight = 0;
        // Counts the non-fixed children. The surplus case below divides by this count.
        int flexibleCount = 0;
        for (DiagramNode child = (DiagramNode) sourceNode.getFirstChild(); child != null;
                child = (DiagramNode) child.getNextSibling()) {
            Item internalItem = child.getItem();
            if (toIterateChild(internalItem, child)) {
                if (!isBucks(child)) {
                    // Each child is default-sized without notification before its preferred height
                    // is read.
                    internalItem.setDefaultSize(false);
                    
                    // minChildrenHeight adds the preferred height of fixed children and the
                    // minimum height of flexible ones. prefChildrenHeight adds the positive
                    // preferred height of every counted child.
                    int heightPref = internalItem.getPreferredHeight();
                    if(internalItem.getLayoutType().isFixedHeight()) {
                        // Fixed height - add always
                        if(heightPref > 0) minChildrenHeight += heightPref;
                        // else 0 height
                    }
                    else {
                        flexibleCount++;
                        int heightMin = internalItem.getLayoutType().getMinHeight();
                        // Flexibe height - add if defined
                        if(heightMin > 0) minChildrenHeight += heightMin;
                        // else 0 height
                    }
                    
                    if(heightPref > 0){
                        prefChildrenHeight += heightPref;
                    }
                }
            }
        }
        
        int nextY = bounds.y;
        for (DiagramNode child = (DiagramNode) sourceNode.getFirstChild(); child != null;
                child = (DiagramNode) child.getNextSibling())
        {
            Item internalItem = child.getItem();
            if (toIterateChild(internalItem, child))
            {
                if (isBucks(child)) {
                    // at this time do nothing
                } else {
                    int shapeHeight = 0;
                    
                    int heightPref = internalItem.getPreferredHeight();
                    // A preferred height of -1 is treated as 0.
                    if(heightPref == -1) heightPref = 0;
                    int heightMin = internalItem.getLayoutType().getMinHeight();
                    if(heightPref < 0) heightMin = 0;
                    
                    // There are three regimes. If the space is at or below the total minimum, each
                    // child gets its floor. If it lies between the minimum and preferred totals,
                    // flexible children are interpolated. If it is at or above the preferred
                    // total, flexible children share the surplus.
                    if (bounds.height <= minChildrenHeight) {
                        if(internalItem.getLayoutType().isFixedHeight()) {
                            shapeHeight = heightPref;
                        }
                        else {
                            shapeHeight = heightMin;
                        }
                    }
                    else if (bounds.height < prefChildrenHeight) {
                        if(internalItem.getLayoutType().isFixedHeight()) {
                            shapeHeight = heightPref;
                        }
                        else {
                            // This branch is reached only when minChildrenHeight < bounds.height <
                            // prefChildrenHeight, so the divisor is positive. For example, with
                            // bounds 100, min total 40, pref total 140 and a child with min 10 and
                            // pref 50, the result is 10 + round(40*60/100) = 34.
                            shapeHeight = heightMin + Math.round((float)(heightPref - heightMin)*(bounds.height - minChildrenHeight)/(prefChildrenHeight - minChildrenHeight));
                        }
                    }
                    else {
                        if(internalItem.getLayoutType().isFixedHeight()) {
                            shapeHeight = heightPref;
                        }
                        else {
                            // The surplus is split evenly using integer division. For example,
                            // with bounds 203, pref total 140 and 3 flexible children, each child
                            // gets 21 extra. Any remainder is left unused at the bottom.
                            shapeHeight = heightPref + (bounds.height - prefChildrenHeight)/flexibleCount;
                        }
                    }
                        
                    // Every child spans the full internal width. nextY moves down by each child's
                    // height, so the children touch without gaps.
                    internalItem.reshape(
                        bounds.x, 
                        nextY, 
                        bounds.width, 
                        shapeHeight);
                    nextY += shapeHeight;
                }
            }
        }
    }
    
    /**
     * True only for a non-empty node name whose first character is '$'.
     */
    private boolean isBucks(DiagramNode node) {
        String name = node.getNodeName();
        if (name == null || name.length() <= 0 || name.charAt(0) != '$') {
            return false;
        }
        else {
            return true;
        }
    }
    private static boolean toIterateChild(Item internalItem, DiagramNode child)
    {
        if ((internalItem == null) || 
            (!internalItem.isVisible())) {
            return  false;
        }
        return true;
    }
    /**
     * Always reports true for this layout.
     */
    public boolean canSetAdjust() {
        return true;
    }
    public void validate(Item i, Rectangle Bounds) {
    }
}
