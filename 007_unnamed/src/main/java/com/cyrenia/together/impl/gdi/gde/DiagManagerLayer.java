package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.Manager;
import com.cyrenia.together.impl.gdi.agk.ManagerLayer;
import com.cyrenia.together.impl.gdi.agk.ProcessItem;

import java.awt.Rectangle;
import java.util.Enumeration;

/**
 * This class differs from ManagerLayer in that its elements may be
 * in child level. Such items are supposed to be retrieved by {@see ProcessItem}s
 * working with a parent (child container) item. 
 * In "simple" ITEM implementations parent does not know about child items and, hence,
 * all operations that use ProcessItem work only with top-level items. 
 */
public class DiagManagerLayer extends ManagerLayer {

    public boolean isChildLevelAttr = false;

    /**
     * Constructs <code>DiagManagerLayer</code> with given <code>index</code>.
     */
    public DiagManagerLayer(Manager manager, int index) {

        super(manager, index);
    }

    /**
     * Returns true if this layer contains elements that should be threaded as 
     * children of parent items.
     */
    public boolean isChildLevel() {
    
        return isChildLevelAttr;
    }

    /**
     * Traverses top-level items only. Returns true if there are no such in a bounding localised 
     * parent <code>clip</code> rectangle.
     */
    public boolean isEmpty(Rectangle clip) {
    
        if (isChildLevel()) {
            /* chld layer considered as empty by definition */
            return true;
        }
        Item item;
        Enumeration elements = elements();
        // Iterating only on top-level components
        while (elements.hasMoreElements()) {
            item = (Item) elements.nextElement();
            if ((item != null) && myManager.isVisible(item) && item.intersects(clip)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Traverses top-level items only.
     */
    public void processAllItems(ProcessItem processItem) {
    
        if (isChildLevel()) {
            return;
        }
        Item item;
        Enumeration elements = elements();
        // Iterating only on top-level components
        while (elements.hasMoreElements()) {
            item = (Item) elements.nextElement();
            if ((item != null) && myManager.isVisible(item) && processItem.checkItem(item)) {
                processItem.doProcess(item);
                processChildren(processItem, item);
            }
        }

    }

    /**
     * Traverses all child components visible by Item.isVisible() in appropriate 
     * (localised) clip bounds 
     */
    public void processChildren(
        ProcessItem processItem, 
        Item item) 
    {
        Object property = item.getMainProperty();
        if (!(property instanceof DiagramNode)) {
            return;
        }
        
        // This checks the item, not its property, for GraphLink, unlike lastInsideItem in
        // DiagManager.
        if (item instanceof GraphLink) {
            // links dont have children
            return;
        }

        DiagramNode itemPres = (DiagramNode) property;
        Rectangle cl = null;
        
        Item childItem;
        String childName = null;
        
        for (DiagramNode child = (DiagramNode) itemPres.getFirstChild();
                child != null; child = (DiagramNode) child.getNextSibling()) 
        {
        
            childItem = child.getItem();
            if (childItem != null && myManager.isVisible(childItem) && processItem.checkItem(childItem)) {
            
                // The child clip is pushed once, lazily, for the first child that qualifies, and
                // popped once at the end. If there is no outer clip, nothing is pushed or popped.
                if (cl == null) {
                    // Make child level clip
                    cl = processItem.getClipBounds();
                    if (cl != null) {
                        // localized clip
                        Rectangle contentClip = item.getInternalBounds(processItem.getTransformer());                  
                        Rectangle newClip = contentClip.intersection(cl);
                    
                        // pushing full clip (not internal only)
                        processItem.pushClip(newClip.x - 1, newClip.y, newClip.width + 2, newClip.height + 1);
                    }
                }      
                
                childName = child.getNodeName();
                // A '$' child is drawn under the parent's full bounds, not just the internal area;
                // the content clip is then restored. This applies only when a child clip was pushed.
                if (cl != null && childName != null && childName.length() > 0 && childName.charAt(0) == '$') {
                    processItem.popClip();
                    Rectangle newClip = item.bounds(processItem.getTransformer()).intersection(cl);
                    processItem.pushClip(newClip.x - 1, newClip.y, newClip.width + 2, newClip.height + 1);
                    processItem.doProcess(childItem);
                    processChildren(processItem, childItem);
                    processItem.popClip();
                    newClip = item.getInternalBounds(processItem.getTransformer()).intersection(cl);
                    processItem.pushClip(newClip.x - 1, newClip.y, newClip.width + 2, newClip.height + 1);
                } else {
                    // Other children are processed under the content clip.
                    processItem.doProcess(childItem);
                    processChildren(processItem, childItem);
                }

            }
        }
        
        if (cl != null) {
            // Restoring back original clip
            processItem.popClip();
        }
    }

    /**
     * sets flag indicating that elements of this layer may be threaded as 
     * children of adequate item 
     */
    public void setChildLevel(boolean b) {

        isChildLevelAttr = b;
    }

}
