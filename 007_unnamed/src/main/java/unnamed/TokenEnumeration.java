/*
 * Gathers the text of every TokenText node at construction, descending depth first into child
 * lists, then hands the texts out in order. One text is held alone and several are copied into an
 * array. With none, hasMoreElements is false from the start.
 */
package unnamed;

import java.util.Enumeration;

/**
 * Enumerates the texts of all token nodes found in a node list, including
 * nested child lists.
 *
 */

public class TokenEnumeration implements Enumeration {
  /**
   * This static stack is shared by all instances and is cleared by each constructor before
   * collecting.
   */
  public static ObjectStack collector = new ObjectStack(10);
  public int index;
  public Object [] elements = null;
  public Object singleElement = null;
  
  public TokenEnumeration(ParseNodeList tree) {
    collector.clear();
    collect(tree);
    if (collector.getCount() == 1)
      singleElement = collector.getElement(0);
    else if (collector.getCount() > 1) {
	  elements = new Object[collector.getCount()];
      collector.copyTo(elements);
      index = 0;
    }
  }
  
  public boolean hasMoreElements() {
    return (elements != null || singleElement != null);
  }
  
  private void collect (ParseNodeList graft) {
    ParseNode finish = graft.getEnd();
    
    ParseNode n = graft.getFirst();
    // The loop stops at the list's end node, not at null. A node with a child list contributes
    // only its children's tokens.
    while (n != finish) {
      ParseNodeList child = n.getChildList();
      if (child != null)
        collect(child);
	  else
	    if (n instanceof TokenText)
	      collector.push(((TokenText) n).getText());
      
      n = n.getNext();
    }
  }
  
  public Object nextElement() {
    Object next = null;

    if (elements != null) {
      if (index < elements.length)
        next = elements[index++];
      // Dropping the array once index reaches its length is what makes hasMoreElements return
      // false.
      if (index >= elements.length)
        elements = null;
    } else
      if (singleElement != null) {
        next = singleElement;
        singleElement = null;
      }
    
    return next;
  }
}
