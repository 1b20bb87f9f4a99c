package unnamed;

import java.util.Enumeration;

public class RootPropertyNode extends PropertyNode {

  public PropertyTreeModel model = null;
  
  public void clearChildren() {
    // model must be set first, because synchronizing on null throws a NullPointerException.
    synchronized (this.model) { 
      // always take the first child, the child list shrinks with each removal
      while (this.getChildCount() > 0) {
        ValueListNode valuelistnode = (ValueListNode)this.getChildAt(0);
        this.remove(valuelistnode);
      }      
      this.getModel().nodeStructureChanged(this);
    }
  } // void clearChildren
  
  public void disposeChildren() {
    
    synchronized (this.model) {
      // Only the children's contents are disposed, and the children stay attached. Every child
      // must be a ValueListNode.
      for (Enumeration enumeration = this.children(); enumeration.hasMoreElements(); ) {
        ValueListNode valuelistnode = (ValueListNode)enumeration.nextElement();
        valuelistnode.disposeChildren();
      }
    }
    
  } // void disposeChildren
  
  public PropertyTreeModel getModel() {
    return model;
  } // PropertyTreeModel getModel
  
  public void setModel(PropertyTreeModel propertytreemodel) {
    model = propertytreemodel;
  } // void setModel
  
}
