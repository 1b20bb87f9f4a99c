/*
 * A layout vertex that carries geometry through PositionedItem, together with selection and
 * reshape flags and a containing vertex. Its working fields for layering are adjacency, layer,
 * order and barycenter, which feed Barycenter.computeFrom.
 */
package unnamed;

import com.cyrenia.together.service.layout.LayoutNode;

public class VertexNode extends PositionedItem implements LayoutNode, Markable {
    public boolean marked;
    public String label = "";
    public Object userObject;
    public boolean selected = false;
    public boolean reshaped = false;
    public VertexNode containingNode = null;
    public int boxLeft, boxTop, boxRight, boxBottom;
    public boolean locked = false;

    public Adjacency[] adjacency;

    /**
     * Barycenter.computeFrom counts neighbours by layer plus or minus one and averages their
     * order.
     */
    public int layer;
    public int order;    
    public int padBottom;
    public int padLeft;
    public int padTop;
    public int padRight;
    public int weight;
    
    public int index2; // node number written by LayoutUtils.dumpLayout
    public boolean pinned;
    public VertexNode ancestor;
    public NodeLabel incomingLink;
 
    public int componentId;        
    public Barycenter barycenter;
    
    /**
     * Identity equality, final so that subclasses cannot change it.
     */
    public final boolean equals(Object obj) {
        return obj == this;
    }

    public VertexNode() {
        super(0,0,0,0,null);
        setData(this);
    }

    public final boolean isMarked() { return marked; }
    public final void unmark() { marked = false; }
    public final void mark() { marked = true; }
    public final LayoutNode getContainingNode() { return containingNode; }
    public final boolean isSelected() { return selected; }
    public final boolean isReshaped() { return reshaped; }

    /**
     * The argument must be a VertexNode or null; any other LayoutNode fails the cast with a
     * ClassCastException.
     */
    public final void setContainingNode(LayoutNode node) { containingNode = (VertexNode)node; }
    public final void setSelected(boolean value) { this.selected = value; }
    public final void setReshaped(boolean  value) { this.reshaped = value; }

    public Object getUserObject() { return userObject; }
    public void setUserObject(Object data) { this.userObject = data; }
    
    public String toString() {
        return "vertex " + label;
    }
};
