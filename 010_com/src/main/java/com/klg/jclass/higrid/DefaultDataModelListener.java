package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataModelAdapter;
import com.klg.jclass.datasource.DataModelEvent;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.TreeIterator;

import java.io.Serializable;
import java.util.Vector;

/**
 * Keeps a HiGrid's row tree, current cell and summaries in step with data model events; every
 * handler returns at once when the grid or the event is null.
 */
public class DefaultDataModelListener extends DataModelAdapter implements Serializable {
		static final long serialVersionUID = 6484051278069816163L;
		
		private HiGrid grid = null;
		/**
		 * While false, refresh() does nothing, so a beginEvents/endEvents batch repaints only
		 * once, at endEvents.
		 */
		protected boolean refreshGrid;
		/**
		 * Row the current cell should move to once the data model has navigated; consumed and
		 * cleared by originatorNavigateRow or afterRequeryTable.
		 */
		protected RowNode cellRowNode = null;
		protected RowNode lastOpenedRowNode = null;
		
		protected DefaultDataModelListener(HiGrid grid) {
			this.grid = grid;
			this.refreshGrid = true;
			
			//no RowNode has been opened yet
			setLastOpenedRowNode(null);
		}
		public void afterChangeOfRowData(DataModelEvent event) {
			if (grid ==null || event == null)
				return;
			long row = event.getBookmark();

			grid.resetSortIndications(row, false);
			
			RowTree rt = grid.getRowTree();
		    // A null parent searches the whole tree; a row not shown in the grid is ignored.
		    RowNode rowNode = rt.findRecordRowNode(null, row);
		    if (rowNode != null) 
		    {
		        //if some of the children of this RowNode are opened, close them
		    	if ((rowNode.getState() == 2) && (rowNode.getFormatNode().hasChildren()))
		    	{
		    		rowNode.setState((byte) 0);
		    	}
		        refreshRow(rowNode);
		    }//if
		}
		public void afterDeleteRow(DataModelEvent event) {
			if (grid == null || event == null)
				return;
			long row = event.getBookmark();
			boolean otherLevel = false;
			RowTree rt = grid.getRowTree();
		    RowNode rowNode = rt.findRecordRowNode(null, row);
		    if (rowNode != null)
		    {
		        // The target is picked while the deleted node is still in the tree, because the
		        // search walks its siblings and parent.
		        cellRowNode = moveCurrentCell(rowNode, false);
		    
		    	//close folder if open
		        if (rowNode.getState() == 1)
		        	rt.closeFolder(rowNode);
		        FormatNode formatNode = rowNode.getFormatNode();

		        //remove fixed lines if they are the only rows
		        RowNode rnPrev = rt.findPreviousRecordRowNode(rowNode, formatNode);
			    RowNode rnNext = rt.findNextRecordRowNode(rowNode, formatNode);
	        	// With no record after this one at the same level, the repeat footer hanging off
	        	// the previous record is removed.
	        	if (rnPrev != null && rnNext == null)
	        	{
	        		//remove repeat block header or footer from the RowNode
	        		rt.removeRepeatHeader(rnPrev);
	        	}
	        	RowNode rnParent = (RowNode)rowNode.getParent();
	        	
        		//cleanup number of scrollable rows
				rt.subtractTotalNumberOfScrollableRows(rowNode, formatNode);
	        	rnParent.remove(rowNode);

	        	//see if this is the last RowNode for this FormatNode - if children
        		if (rt.findRecordRowNode(rnParent, formatNode) == null)
        		{
        			//see if this RowNode has any children - which might be
        			//at the same FormatNode
        			TreeIterator ti = rnParent.getIterator();
        			while (ti.hasMoreElements())
        			{
        				RowNode rn = (RowNode)ti.get();
        				if (rn.getFormatNode() == formatNode)
        				{
        					//cleanup number of scrollable rows
        					rt.subtractTotalNumberOfScrollableRows(rn, formatNode);
        					rnParent.remove(rn);
        				}
        				else
        					//otherwise, more than one level and should not change state
        					otherLevel = true;
        				// The iterator is advanced after a possible remove, so a removal from the
        				// iterated parent can affect which node comes next.
        				ti.nextElement();
        			}
        			// Only when nothing of another format remains is the parent reset to state 2
        			// and stripped of its repeat header.
        			if (!otherLevel)
        			{
        				//remove repeat header from the parent RowNode
        				if (rnParent.getState() != 2)
        					rnParent.setState((byte) 2);
        				rt.removeRepeatHeader(rnParent);
        			}
        		}
		        //set count of top visible rows
		        rt.setTopRow(grid.getVerticalScrollbar().getValue());
		        
		        //reset summary models so that any summaries calculated will be proper
		        ((HiGridData)grid.getDataModel()).resetSummaryDataTables(grid, true);
				refresh();
					        
			}//if rn != null
		}
		public void afterInsertRow(DataModelEvent event) {
			if (grid == null || event == null)
				return;
			boolean status = false;
			long row = event.getBookmark();

			grid.resetSortIndications(row, false);
			
			DataTableModel dtm = event.getTable();
			
		    RowTree rt = grid.getRowTree();
		    // The last opened folder is read and cleared at once, so only this insert can close it
		    // if validation fails.
		    RowNode rnOpenedFolder = getLastOpenedRowNode();
		    setLastOpenedRowNode(null);
		    RowNode rnFirst = rt.findFirstRowNode(null, dtm);
		    RowNode rowNode = null;
		    CellPosition cell = grid.getCurrentCell();
		    // No current cell means the grid is empty: header, record and footer of the root
		    // format are built from scratch.
		    if (cell == null)
		    {
		    	//no cells yet
		    	RowNode rnParent = (RowNode)rt.getRoot();
		    	FormatTree ft = grid.getFormatTree();
	    		FormatNode formatNode = (FormatNode)ft.getRoot();
	    		if (formatNode.getHeaderFormat().isShowing())
	    		{
	    			//add a header for this block
	    			RowNode header = rt.createRowNode(formatNode, formatNode.getHeaderFormat(), dtm, 0);
	    			rt.addRowNode(rnParent, header, null);
	    			rt.addTotalNumberOfScrollableRows(header, formatNode);
	    		}//if
	    		//add record for this as well
	    		rowNode = rt.createRowNode(formatNode, formatNode.getRecordFormat(), dtm, row);
	    		rt.addRowNode(rnParent, rowNode, null);
	    		rowNode.setState((byte) 2);
	    		rt.addTotalNumberOfScrollableRows(rowNode, formatNode);
	    		if (formatNode.getFooterFormat().isShowing())
	    		{
	    			//add a footer for this block
	    			RowNode footer = rt.createRowNode(formatNode, formatNode.getFooterFormat(), dtm, 0);
	    			rt.addRowNode(rnParent, footer, null);
	    			rt.addTotalNumberOfScrollableRows(footer, formatNode);
	    		}//if
	    	    status = true;
	    	}//if cell == null
		    else if (rnFirst != null)
		    {
		        //locate new row in tree
		    	int row_index = event.getRowIndex();

				RowNode firstRowNode = rt.findFirstRowNode(null, dtm);

		        RowNode rnParent = (RowNode)firstRowNode.getParent();
	    	    //locate position within tree to insert new row
		        RowNode rn1 = firstRowNode;
		        // Walks forward until the first sibling whose row index is past the new one, or
		        // past the end of this table's rows; rn1 then becomes the insert-before node, or
		        // null to append.
		        while ((row_index >= dtm.getRowIndex(rn1.getBookmark())))//assumes the rows are ordered by row index
		        {
		        	RowNode rn2 = (RowNode)rn1.getNextSibling();
		        	if ((rn2 == null) || (rn2.getDataTableModel() != dtm))
		        	{
		        		rn1 = (RowNode)rn1.getNextSibling();
		        		//this RowNode represents the last node in the sequences
		        		break;
		        	}
					rn1 = (RowNode)rn1.getNextSibling();
		        }//while

	        	FormatNode formatNode = rnFirst.getFormatNode();	    	    

	    	    //add record for this as well
	    		rowNode = rt.createRowNode(formatNode, formatNode.getRecordFormat(), dtm, row);
	    		rt.addRowNode(rnParent, rowNode, rn1);
	    		rt.addTotalNumberOfScrollableRows(rowNode, formatNode);
	    		rowNode.setState((byte) 2);
			    status = true;
			    // Sort this insert into the parent if Grid has a Sort index listening
			    HiGridInternalData idata = (HiGridInternalData) dtm.getInternalData(grid);
			    if (idata != null)
			    {
			    	SortData sortData = idata.getSortData();
			    	if (sortData != null)
			    	{
			    		grid.sortDataTable(rowNode,  sortData.getColumnName(), sortData.getDirection(), false);	
			    	}
			    }//if
			}
			else
			{
			    //not at the top-level - possibly a pivot 
			    //and this row was caused by opening a folder
			    //first get parent of origin RowNode
			    RowNode rnParent = rt.findRecordRowNode(null, dtm.getParentBookmark());
			    if (rnParent != null)
			    {
			    	if (! rnParent.hasChildren())
			    	{
			    		//re-create all children - which will add these new records
			    		try
			    		{
			    			// Sorting is turned off while children are built and turned back on
			    			// afterwards, also after an exception.
			    			rt.setSortTable(false);
			    			rt.createRuntimeChildren(rnParent);
			    		}
			    		catch (Exception e)
			    		{
			    			grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, e));						
			    		}
			    		rt.setSortTable(true);
			    		rt.addTotalNumberOfScrollableRows(rt.getNumberOfScrollableRows(rnParent, true));
			    		rt.addRepeatHeader(rnParent);
			    		//if we added any rows, rnParent state must be open
			    		rnParent.setState((byte) 1);
			    	}
			    	else
			    	{
			    		rt.setSortTable(false);
			    		FormatNode formatNode = rt.createRuntimeChildren(rnParent, dtm);
			    		rt.setSortTable(true);
			    		if (formatNode != null)
			    		{
				        	rt.addTotalNumberOfScrollableRows(rt.getNumberOfScrollableRows(rnParent, formatNode, true));
			    		}//if
			    	 }//if
			    	rowNode = rt.findRecordRowNode(rnParent, row);
			    	if (rowNode != null)
			    	{
			    	    rowNode.setState((byte) 2);
			    	}//if
			        status = true;
			    }//if
			}//else	    
		    
		    //make the new row current and refresh grid
		    if (status)
		    {
		    	// Only inserts made through this grid's own listener move the cursor to the new
		    	// row and validate it.
		    	if (event.getOriginator() == grid.getDataModelListener() && rowNode != null)
		    	{
				    rt.setGridAreaRows();
				    //make insert leaf node the current one
				    CellPosition newPosition = new CellPosition(rowNode, rowNode.getRowFormat().getFirstVisibleCell());
					grid.getHorizontalScrollbar().setValue(0);
					//validate new record
					if (grid.getController().validateAndTraverse(newPosition, newPosition.columnIndex, null) == false)		    
					{
						//failed validation - revert back to valid status
	                    //must call cancelRowChanges on the datasource!
		                try 
		                {
		                    dtm.cancelRowChanges(this, row);
		                }
			            catch (Exception e)
			            {
			            	grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, e));						
			            }
	
					    //close folder - nodes should go away in reverse order
						//if insert was from an open folder
		                if (rnOpenedFolder != null) 
		                {
		                	rt.closeFolder(rnOpenedFolder);
		                }
		                else
		                {
		                    rt.setGridAreaRows();
		                }
				    }
		    	}
		    }//if
		    if (status)
		    {
				refresh();
		    }//if
		}
		public void afterMoveToCurrentRow(DataModelEvent event) {
			if (grid == null || event == null)
				return;

			long row = event.getBookmark();

			CellPosition cell = grid.getCurrentCell();
			if (cell != null)
			{
				if (cell.row != null)
				{
			        long curRow = cell.row.getBookmark();
			    	if (curRow != row)
			    	{
						RowTree rt = grid.getRowTree();
			        	RowNode rowNode = rt.findRecordRowNode(null, row);
			    		if (rowNode != null)
			    		{
			    			// Repositioning is skipped while the controller is traversing, so
			    			// moves the grid started are not handled twice.
			    			if ((rowNode != cell.row) && (!grid.getController().isTraversing()))
			    			{
			    				//never traverse ondatamoves triggereds from grid - just find the current node
			      				grid.getController().repositionCurrentCell(rowNode, true, false);	
				    			
			    			}//if selected != rowNode
			    		}//if rowNode != null 
					}//if curRow != row
				}//if cell.row != null	
			}//if cell != null
			if (grid.isScrollOnMoveEvent())
			{
				grid.getController().makeCellEditorVisible();
			}
		}
		public void afterRequeryRowAndDetails(DataModelEvent event) {
			if (grid == null || event == null)
				return;
			long row = event.getBookmark();

			grid.resetSortIndications(row, true);

			RowTree rt = grid.getRowTree();
			RowNode rn = null;
			RowNode rowNode = rt.findRecordRowNode(null, row);
			if (rowNode != null)
			{
				// An open folder is closed before its children are cleared and reopened
				// afterwards, so they are rebuilt from the requeried data.
				boolean reopenFolder = rowNode.getState() == 1;
			    //close folder before requerying - nodes should go away in reverse order
	            if (reopenFolder)
	            {
			        rn = moveCurrentCell(rowNode, true);
	            	rt.closeFolder(rowNode);
	            }
				rowNode.removeAllChildren();
				if (reopenFolder)
				{
	        		rt.openFolder(rowNode);
	        	}
	    		//set count of top visible rows
	    		rt.setTopRow(grid.getVerticalScrollbar().getValue());
			    
				refresh();			    
			}//if
		}
		public void afterRequeryTable(DataModelEvent event) {
			if (grid == null || event == null)
				return;
			
			long row = event.getBookmark();

			grid.resetSortIndications(row, false);
			
			RowNode rowNode = grid.getCurrentRowNode();
			DataTableModel dataTable = event.getTable();
			if (rowNode != null && dataTable != null)
			{
				RowTree rt = grid.getRowTree();
				boolean reopenFolder = false;

			    RowNode originalRowNode = rowNode;
			    RowNode firstRowNode = rowNode;
			    FormatNode currentFormatNode = rowNode.getFormatNode();

			    //find first node on this level
			    while (true)
			    {
			        rowNode = (RowNode)rowNode.getPreviousSibling();
			        if ((rowNode == null) || (rowNode.getFormatNode() != currentFormatNode))
			        	break;
			        //keep track of this RowNode - it might be the first
			        firstRowNode = rowNode;
			    }
		        // New rows are inserted before the old block, so the old nodes can be deleted
		        // afterwards by walking forward from firstRowNode.
		        int rsize = rt.createRuntimeChildren((RowNode)originalRowNode.getParent(),
		        	currentFormatNode, dataTable, true, firstRowNode);
		        
		        // An empty requery leaves no row of this format, so the cursor goes to any earlier
		        // record.
		        if (rsize == 0)
		        {
		        	cellRowNode = rt.findPreviousRecordRowNode(firstRowNode, null);
		        }
		        else
		        {
		        	cellRowNode = rt.findPreviousRecordRowNode(firstRowNode, currentFormatNode);
		        	//determine what the leftmost visible cell is, and retrieve it's RowNode
		        	cellRowNode = grid.getController().goLevelHome(cellRowNode).row;
		        }
		        
		        if (cellRowNode != null)
		        {
					grid.getController().repositionCurrentCell(cellRowNode, true, true);
					cellRowNode = null;
		        }
		        else
		        {
		        	grid.getController().setCurrentCell(null);
		        }
		        //delete leaf rows of this data table
		        rowNode = firstRowNode;
		        while (rowNode != null)
		        {
		            if (rowNode != null)
		            {
		            	reopenFolder = rowNode.getState() == 1;
		            	
		                //close folder before requerying - nodes should go away in reverse order
		                if (reopenFolder)
		                    rt.closeFolder(rowNode);
		                //delete all children
		                rowNode.removeAllChildren();
		            }//if
		    
		            //delete this rowNode!
		            RowNode rn2 = rowNode;
		            // The next sibling is read before rn2 is detached, since a removed node has no
		            // siblings.
		            rowNode = (RowNode)rowNode.getNextSibling();
		            ((RowNode)rn2.getParent()).remove(rn2);
		    
		            //are we still working on this TableModel?
		            if ((rowNode == null) || (rowNode.getFormatNode() != currentFormatNode))
		            	break;
		        }//while
			    
		        //set count of top visible rows
		        rt.setTopRow(grid.getVerticalScrollbar().getValue());
		        
		        refresh();
		        
		        
			}//if rowNode != null 
		}
		public void afterReset(DataModelEvent event) {
			if (grid ==null || event == null)
				return;
			grid.resetRunTimeGrid();
			refresh();
		}
		public void beforeCancelAll(DataModelEvent event) {
			if (grid ==null || event == null)
				return;

		}
		public void beforeCancelRowChanges(DataModelEvent event) {
			if (grid ==null || event == null)
				return;

		}
		public void beforeCommitAll(DataModelEvent event) {
			if (grid ==null || event == null)
				return;

		}
		public void beforeCommitConditional(DataModelEvent event) {
			if (grid ==null || event == null)
				return;
			// The bookmark may be the current row or any ancestor table's row; either way pending
			// edits are committed first.
			long row = event.getBookmark();

			RowNode rowNode = grid.getCurrentRowNode(); 
			if (rowNode != null)
			{
			    //reject fixed line commits
			    if (isAncestor(rowNode, row))		    	
			    {
			        if (! grid.getController().commitAndConvert())
			        {
			            //are out now - disallow commit
			            event.cancelProposedAction();
			        }//if
			    }//if
			}//if
		}
		public void beforeCommitRow(DataModelEvent event) {
			if (grid ==null || event == null)
				return;
			long row = event.getBookmark();

		    RowNode rowNode = grid.getCurrentRowNode();
		    if (rowNode != null)
		    {
				// reject fixed line commits
		        if (rowNode.getBookmark() == row)
		        {
		            if (! grid.getController().commitAndConvert())
		                event.cancelProposedAction();
		        }//if
		    }//if
		}
		public void beforeDeleteRow(DataModelEvent event) {
			if (grid ==null || event == null)
				return;

		}
		public void beforeDeleteTable(DataModelEvent event) {
			if (grid ==null || event == null)
				return;
			RowTree rt = grid.getRowTree();
			// A table is only deleted while its parent folder is closed; otherwise the deletion is
			// cancelled.
			if (! rt.parentFolderClosed(event.getTable()))
			{
				event.cancelProposedAction();
			}
		}
		public void beforeEditCell(DataModelEvent event) {
			if (grid ==null || event == null)
				return;

		}
		public void beforeInsertRow(DataModelEvent event) {
			if (grid ==null || event == null)
				return;

		}
		public void beforeMoveToCurrentRow(DataModelEvent event) {
			if (grid ==null || event == null)
				return;
		    // A move is vetoed while the cell being edited fails validation.
		    if (! grid.getController().validateCell(null, false))
		    {
		        event.cancelProposedAction();
		    }
		}
		public void beforeRequery(DataModelEvent event) {
			if (grid ==null || event == null)
				return;
		}
		public void beforeReset(DataModelEvent event) {
			if (grid ==null || event == null)
				return;

		}
		public void beginEvents(DataModelEvent event) {
			if (grid ==null || event == null)
				return;
			this.refreshGrid = false;
		}
		/**
		 * Ends a batch started by beginEvents, turning refreshing back on and refreshing once.
		 */
		public void endEvents(DataModelEvent event) {
			if (grid ==null || event == null)
				return;
			long row = event.getBookmark();
			this.refreshGrid = true;
		    refresh();
		}
		protected RowNode getLastOpenedRowNode() {
			return lastOpenedRowNode;
		}
		public void initialize(DataModelEvent event) {
			if (grid ==null || event == null)
				return;
		}
		/**
		 * True when row is the node's own bookmark or one of the bookmarks from its table's
		 * ancestors.
		 */
		protected boolean isAncestor(RowNode rowNode, long row) {
		    if (rowNode.getBookmark() == row)
		    {
		        return true;
		    }//if

		    Vector ancestors = new Vector();
		    rowNode.getDataTableModel().getAncestors(ancestors);
		    for (int i = 0; i < ancestors.size(); i++) 
		    {
		        if (row == ((Long)ancestors.elementAt(i)).longValue())
		            return true;
		    }//for
		    return false;
		}
		/**
		 * Returns where the cursor should go when rowNode is removed, or null if the current cell
		 * is unaffected. Candidates in order: next record of the same format, previous one, any
		 * next record, any previous record, then the parent unless it is the root. With
		 * excludeRow, returns rowNode only if the current cell lies under it. A null result when
		 * no other row is found also clears the current cell.
		 */
		protected RowNode moveCurrentCell(RowNode rowNode, boolean excludeRow) {
			CellPosition cell = grid.getCurrentCell();
			RowNode newRowNode = null;
			if (cell != null && cell.row != null)
			{
			    if (excludeRow)
			    {
				    if (cell.row.isChildOf(rowNode))
				    {
				        //move above parent node - just invalidate for conditional update (keep the cellRowNode)
			        	newRowNode = rowNode;
				    }//if
				    return newRowNode;
			    }
			    if ((cell.row != rowNode)  && (!cell.row.isChildOf(rowNode)))
			    {
			        //not impacted by change - return
			        return newRowNode;
			    }//if
			    
			    //get next row node to move to - this algorithm will rely
			    //on the order of nodes listed below, each is tried in turn...
			    RowTree rt = grid.getRowTree();
			    FormatNode formatNode = rowNode.getFormatNode();
		        //see if there is another row of these below
			    RowNode rn = rt.findNextRecordRowNode(rowNode, formatNode);
		        if (rn == null)
		        {
		            //we know there isn't any recordFormat node below this
		            //one, so look above
		            rn = rt.findPreviousRecordRowNode(rowNode, formatNode);
		        }//if rn == null

		        if (rn == null)
		        {
			        //look for any other rows below this one
		            rn = rt.findNextRecordRowNode(rowNode, null);
		            if (rn == null)
		            {
				        //finally, look for ANY other row above this one
			            rn = rt.findPreviousRecordRowNode(rowNode, null);
		            }//if
		        }//if

			    if (rn == null)
			    {
			        //look above not-yet-deleted node in parent container
			        //look one level up
		        	rn = (RowNode)rowNode.getParent();
		        	if (rn == (RowNode)rt.getRoot())
		        	{
		        		//null means delete should not be done
		        		rn = null;		        		
		        	}//if		            
			    }//if
		        //here you would move to the new rowNode
		        if (rn != null)
		        {
		        	newRowNode = rn;
		        }
		        if (newRowNode == null)
		        {
		        	//cancel any editing
		        	grid.getController().setCurrentCell(null);
		        }
			}//if cell != null
		    return newRowNode;
		}
		public void originatorNavigateRow(DataModelEvent event) {
			if (grid ==null || event == null)
				return;
		    //repositon cell before firing application events in response to index changes
		    //NOTE: this callback is invoked when the cursor is no longer on the current row
			//  if the dataModel fired a beforeMoveToCurrentRow event that was cancelled, there
			//	will be no originatorNavigateRow event (because the moveToCurrentRow call 
			//	on the DataModel was never executed (on purpose!)
		    if (cellRowNode != null)
		    {
				//here you would move to the new rowNode
	        	grid.getController().repositionCurrentCell(cellRowNode,true, true);	
	        	cellRowNode = null;	        
			}//if cellRowNode != null
		}
		protected void refresh() {
			if (refreshGrid)
			{
				//reset summary models so that any summaries calculated will be proper
				((HiGridData)grid.getDataModel()).resetSummaryDataTables(grid, false);
				grid.refresh();
			}//if
		}
		protected void refreshRow(RowNode rowNode) {
		    grid.getController().initializeEditor();
			//refresh rowNode
	        grid.refreshRowWithoutEditor(rowNode);
			//reset summary models so that any summaries calculated will be proper
			((HiGridData)grid.getDataModel()).resetSummaryDataTables(grid, false);
			// Recomputes summary rows from the top visible node across the grid area's height.
			SummaryRefreshWalk walkable = new SummaryRefreshWalk(grid, grid.getGridArea().getSize().height);
			grid.getRowTree().walk(grid.getRowTree().getTopRowNode(), walkable);
		}
		protected void setLastOpenedRowNode(RowNode lastOpenedRowNode) {
			this.lastOpenedRowNode = lastOpenedRowNode;
		}
		/**
		 * Returns false when the row is not shown, so nothing was refreshed.
		 */
		protected boolean updateEditStatus(long row) {
        	boolean status = false;
    		RowTree rt = grid.getRowTree();
    		RowNode rowNode = rt.findRecordRowNode(null, row);
    		if (rowNode != null)
    		{
    			grid.refreshEditStatus(rowNode);
    			status = true;
    		}//if
    		return status;
		}
	}
