package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.component.twl.TwlNode;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.RectanglePositions;
import com.cyrenia.together.impl.gdi.gde.sequence.SequenceElement;
import com.cyrenia.util.LinkedTreeNode;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Node of a diagram's tree: the model element it shows (its object), the item that draws it and
 * the layout flags. The item's main property points back at the node. A node whose position was
 * restored or set by the user is "layouted": the next partial layout keeps it where it is.
 */
public class DiagramNode extends LinkedTreeNode implements TwlNode {
    public Item myItem = null;
    public Object myObject = null;
    public String myPosition = null;
    public String myNodeName = null;
    public Hashtable myProperties = null;
    public Hashtable myInplaceProperties = null;
    public long myTimeStamp = 0;
    public boolean canHaveLinksAttr = true;
    public boolean isLayoutedAttr = false;
    public boolean isChildsLayoutedAttr = true;
    public boolean isToBeMovedAttr = false;

    public DiagramNode() {
    }

    public DiagramNode(Item item) {
        setItem(item);
    }

    public Item getItem() {
        return myItem;
    }

    /**
     * Sets the item that draws the node; a position set before the item came is applied to it.
     */
    public void setItem(Item item) {
        myItem = item;
        if (item != null) {
            item.setMainProperty(this);
            if (myPosition != null) {
                applyPosition(myPosition);
            }
        }
    }

    public Object getObject() {
        return myObject;
    }

    public void setObject(Object obj) {
        myObject = obj;
    }

    public String getNodeName() {
        return myNodeName;
    }

    public void setNodeName(String name) {
        myNodeName = name;
    }

    /**
     * The item's positions as text when it has any, else the last position set.
     */
    public String getPosition() {
        if (myItem != null && myItem.hasPositions()) {
            return myItem.getPositions().toString();
        }
        return myPosition;
    }

    /**
     * A place given is applied to the item; a sequence object's place taken away (a move undone)
     * leaves it to be placed again by the next layout, in the diagram's order, as the file is read.
     */
    public void setPosition(String position) {
        if (position == null && myPosition != null && SequenceElement.isSequenceObject(this)) {
            setToBeMoved(true);
        }
        myPosition = position;
        if (position != null && myItem != null) {
            applyPosition(position);
        }
    }

    /**
     * Gives the item the stored positions (a point list for links, a rectangle otherwise) and marks
     * the node as placed.
     */
    public void applyPosition(String position) {
        if (myItem instanceof GraphLink) {
            myItem.setPositions(new GraphLinkPositions(position));
        } else {
            myItem.setPositions(new RectanglePositions(position));
        }
        setLayouted(true);
        setToBeMoved(false);
    }

    public Object getProperty(Object name) {
        return (myProperties == null) ? null : myProperties.get(name);
    }

    public void setProperty(Object name, Object value) {
        if (myProperties == null) {
            myProperties = new Hashtable(2);
        }
        if (value == null) {
            myProperties.remove(name);
        } else {
            myProperties.put(name, value);
        }
    }

    public Hashtable getInplaceProperties() {
        return myInplaceProperties;
    }

    public void setInplaceProperties(Hashtable properties) {
        myInplaceProperties = properties;
    }

    public long getTimeStamp() {
        return myTimeStamp;
    }

    public void setTimeStamp(long val) {
        myTimeStamp = val;
    }

    public TwlElement getTwlParent() {
        return (TwlElement) getParent();
    }

    public Enumeration twlNodes() {
        return children();
    }

    public boolean canHaveLinks() {
        return canHaveLinksAttr;
    }

    public void setCanHaveLinks(boolean b) {
        canHaveLinksAttr = b;
    }

    public boolean isLayouted() {
        return isLayoutedAttr;
    }

    public void setLayouted(boolean b) {
        isLayoutedAttr = b;
    }

    public boolean isChildsLayouted() {
        return isChildsLayoutedAttr;
    }

    public void setChildsLayouted(boolean b) {
        isChildsLayoutedAttr = b;
    }

    public boolean isToBeMoved() {
        return isToBeMovedAttr;
    }

    public void setToBeMoved(boolean b) {
        isToBeMovedAttr = b;
    }
}
