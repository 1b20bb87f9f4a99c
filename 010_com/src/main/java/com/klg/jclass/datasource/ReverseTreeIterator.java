package com.klg.jclass.datasource;

/**
 * Walks the sibling children from the current position toward index 0 instead of toward the end.
 */
public class ReverseTreeIterator extends TreeIterator {
    
    static final long serialVersionUID = 167836412643147172L;
    
	public ReverseTreeIterator(DataSourceTreeNode aNode) {
		super(aNode);
	}
	
	/**
	 * advance pointer to the next element
	 */
	public void advance() {
		// Stepping stops at -1, so further calls after the head is passed do nothing.
		if (!atEnd()) 
			this.currentNode--;
	}
	
	/**
	 * are we at the end of the list
	 * @return boolean true if we are at the end of the list	
	 */
	public boolean atEnd() {	// in this reverse list we test for the head of the array and not the tail
		return (this.currentNode < 0);
	}
	
	/**
	 * return a new iterator built from the first node of this iterator
	 * @return Object a new iterator
	 */
	 
	public Object clone() {
		// Builds the copy from the first node, so the current position is not carried over.
		DataSourceTreeNode newHead = (DataSourceTreeNode)this.children.elementAt(this.firstNode);
		return new ReverseTreeIterator(newHead);
	}
	
}
