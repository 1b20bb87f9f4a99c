/*
 * Yields the text of each TokenText node from the list's first node up to, but not including, its
 * end node, skipping other nodes; hasMoreElements parks current on the next TokenText, so
 * nextElement relies on it being called first.
 */
package unnamed;

import java.util.Enumeration;

public class ChildEnumeration implements Enumeration {
	public ParseNode current;
	public ParseNode end;
	
	public ChildEnumeration(ParseNodeList aNodeList) {
		end = aNodeList.getEnd();
		current = aNodeList.getFirst();
	}
	
	public boolean hasMoreElements() {
		while (current != end) {
			if (current instanceof TokenText)
				return true;
			else
				current = current.getNext();
		}
		
		return false;
	}
	
	public Object nextElement() {
		ParseNode textNode = current;
		current = current.getNext();
		return ((TokenText) textNode).getText();
	}
}
