package com.klg.jclass.higrid;

/**
 * Walks the row tree up to the top row node, recording whether the header of the
 * start row is visible and whether the records in between are contiguous, to decide
 * according to the rowTipDisplay option whether a row tip should be displayed.
 */
public class HeaderTipWalk implements Walkable {
    static final long serialVersionUID = 3803023194486635795L;

	private HeaderFormat startHeaderFormat;
	private RecordFormat startRecordFormat;
	private RowNode startRowNode;
	private RowNode topRowNode;

	private int rowTipDisplay;
	
	// instance variables used to maintain state from one visit to the next
	private boolean done;
	private boolean headerVisible;
	private boolean recordsContiguous;

	public HeaderTipWalk(RowNode topRowNode, RowNode startRowNode, int rowTipDisplay) {
		this.topRowNode = topRowNode;
		this.startRowNode = startRowNode;
		this.rowTipDisplay = rowTipDisplay;
		startHeaderFormat = startRowNode.getFormatNode().getHeaderFormat();
		// The start row must have a record format, otherwise this cast throws ClassCastException.
		startRecordFormat = (RecordFormat) startRowNode.getRowFormat();
		done = false;
		headerVisible = false;
		recordsContiguous = true;		
	}	

	/**
	 * Is the walk performed?
	 * @return flag
	 */
    public boolean done() {
    	return done;
    }
    
    /**
     * Does the row node match the search criteria?
     * @return flag
     */
    public boolean find(RowNode rowNode) {
    	// Reaching the top row ends the walk. The flag stays set for any later calls.
    	if (rowNode == topRowNode) {
    		done = true;
    	}
    	return done;
    }
    
    /**
     * Walk downward?
     * @return flag
     */
    public boolean getDownward() {
    	// The walk goes upward from the start row toward the top row.
    	return false;
    }
    
    /**
     * Called on each step of the tree traversal.
     * @param rowNode
     */
    public void next(RowNode rowNode) {
		// The parentless root node is skipped.
		if (rowNode == null || rowNode.getParent() == null) {
			return;
		}
	
		if ((rowNode.getRowFormat() instanceof HeaderFormat) 
				&& (rowNode.getRowFormat().equals(startHeaderFormat))) {
	    		headerVisible = true;
		}
		if (rowNode.getRowFormat() instanceof RecordFormat) {
        	// A different record format counts as breaking contiguity only while the start header
        	// has not been seen.
        	if (!rowNode.getRowFormat().equals(startRecordFormat) && !headerVisible) {
	    		recordsContiguous = false;  // other records in between 
        	}
    	}
	}

	public void previous(RowNode rowNode) {}

	/**
	 * Should the row tip be displayed?
	 * @return flag
	 */    
    public boolean shouldDisplay() {
    	boolean shouldDisplay = false;
    	switch (rowTipDisplay) {
    		
    		// Display while the start row's header is not visible
    		case 0:
    			shouldDisplay = !headerVisible;
    			break;

    		// Also display when other records lie in between
    		case 1:
    			shouldDisplay = !headerVisible || !recordsContiguous;
    			break;
    			
    		// Any rowTipDisplay other than 0 or 1 always shows the tip.
    		default:
    		    shouldDisplay = true;
				break;
    	}
    	return shouldDisplay;    	
    }
}
