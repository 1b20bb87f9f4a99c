package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataSourceTreeModel;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.TreeIterator;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class describes each formatting parameters for a
 * given FormatNode.
 */
public class FormatTree extends DataSourceTreeModel {
	
    static final long serialVersionUID = 8410535555861981597L;
    
	protected static final int INDEX_RECORD = 0;
    protected static final int INDEX_FOOTER = INDEX_RECORD +1;
    protected static final int INDEX_BEFORE_DETAILS = INDEX_FOOTER + 1;
    protected static final int INDEX_AFTER_DETAILS = INDEX_BEFORE_DETAILS + 1;
    protected static final int METADATA_ARRAY_SIZE = INDEX_AFTER_DETAILS + 1;

    private transient HiGrid grid;

    public FormatTree(HiGrid hiGrid) {
    	super(NullRoot);
    	this.grid = hiGrid;
    }

    /**
     * Builds the format tree from the meta data trees of the data model.
     */
    public void createFormatTreeFromDataModel(DataModel dm) {
		// Summary meta trees
		((HiGridData)dm).createSummaryMetaTree();

        // Slots are filled by the INDEX_ constants so each row kind keeps a fixed position;
        // createFormatTreeFromNode reads the same slots as literals 0 to 3, so reordering the
        // constants breaks that pairing.
        MetaDataModel[] arrayMetaData = new MetaDataModel[METADATA_ARRAY_SIZE];
        arrayMetaData[INDEX_RECORD] = (MetaDataModel)dm.getMetaDataTree().getRoot();
        arrayMetaData[INDEX_FOOTER] = (MetaDataModel)((HiGridData)dm).getFooterMetaTree().getRoot();
        arrayMetaData[INDEX_BEFORE_DETAILS] = (MetaDataModel)((HiGridData)dm).getBeforeDetailsMetaTree().getRoot();
        arrayMetaData[INDEX_AFTER_DETAILS] = (MetaDataModel)((HiGridData)dm).getAfterDetailsMetaTree().getRoot();

        FormatNode root = new FormatNode(0);
        setRoot(root);
        createFormats(root,arrayMetaData);
        createFormatTreeFromNode(root,arrayMetaData,root.getIndent());        
        grid.fireHiGridUpdateEvent(new HiGridUpdateEvent(grid, 1));
    }
    
    
    protected void createFormatTreeFromNode(FormatNode root, MetaDataModel[] rootMetaData,int indent) {
        //create a formatnode
        MetaDataModel[] arrayMetaData = new MetaDataModel[METADATA_ARRAY_SIZE];
        // Children sit one level deeper than their parent; the root is created with indent 0, so
        // first-level nodes get 1.
        indent++;

		// The four iterators are advanced in lockstep, so the footer, before-details and
		// after-details meta trees must have the same shape as the record meta tree; only the
		// record iterator bounds the loop.
		TreeIterator tiRecord = ((DataSourceTreeNode)rootMetaData[0]).getIterator();
		TreeIterator tiFooter = ((DataSourceTreeNode)rootMetaData[1]).getIterator();
		TreeIterator tiBeforeDetails = ((DataSourceTreeNode)rootMetaData[2]).getIterator();
		TreeIterator tiAfterDetails = ((DataSourceTreeNode)rootMetaData[3]).getIterator();
		
		while (tiRecord.hasMoreElements()) {
			arrayMetaData[0] = (MetaDataModel)tiRecord.get();
			arrayMetaData[1] = (MetaDataModel)tiFooter.get();
			arrayMetaData[2] = (MetaDataModel)tiBeforeDetails.get();
			arrayMetaData[3] = (MetaDataModel)tiAfterDetails.get();

            FormatNode node = new FormatNode(indent);
            createFormats(node,arrayMetaData);
            root.add(node);
            // Recursion descends before the iterators advance, so the tree is built depth first
            // and each child's subtree is complete before its next sibling is added.
            createFormatTreeFromNode(node,arrayMetaData,indent);
        	tiRecord.nextElement();
        	tiFooter.nextElement();
        	tiBeforeDetails.nextElement();
        	tiAfterDetails.nextElement();
        }
    }

    protected void createFormats(FormatNode node,MetaDataModel[] arrayMetaData) {
        // create the formats using meta data infos.
        // You may override it to create more specific format
        // using your meta data structure.

        MetaDataModel meta = arrayMetaData[INDEX_RECORD];
        // Event id 1 is fired before any format exists and id 2 after all five are set, so
        // listeners can act both before and after creation.
        HiGridFormatNodeEvent formatEvent = new HiGridFormatNodeEvent(grid, 1, node, meta);
        grid.fireHiGridFormatNodeEvent(formatEvent);

        // Retreive column count
        int colCount =0;
        // A failing column count leaves colCount at 0, which yields empty header and record
        // formats instead of aborting tree creation.
        try {
            colCount =meta.getColumnCount();
        }
        catch(Exception ex) {
        	grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid,ex));
        }

        Vector vect;
        CellFormat cell;
        String name;
        String label;

        // 1. Header format
        HeaderFormat headerFormat = new HeaderFormat();
        headerFormat.createIndicatorFormats(grid);
        vect = new Vector(colCount);

        for(int i=0;i<colCount;i++) {
            // create the format
            cell = new CellFormat(grid.getHeaderCellStyle());
            cell.setParent(headerFormat);

          // column Identifier
            name=null;
            // On failure name stays null and the error is only reported; the null then reaches
            // setName and the label lookup below.
            try {
                name = meta.getColumnIdentifier(i);
            }
            catch(Exception ex) {
            	grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid,ex));
            }
            cell.setName(name);

          // column label
            label = null;
            try {
                // A null or unknown name makes this throw, which is caught and leaves the header
                // text null.
                label = meta.getColumnObject(name).getColumnLabel();
            }
            catch(Exception ex) {
            	grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid,ex));
            }
            cell.setText(label);

            // apply default size
            cell.setDefaultSize(grid, true);

            // set title renderer
			java.lang.Class renderer = grid.lookupTable.getHeaderRenderer().getClass();
			cell.setCellRenderer(renderer);

            // add format to vector
            vect.addElement(cell);
        }
        headerFormat.setMetaData(meta);
        headerFormat.setDataFormats(vect);
        node.setHeaderFormat(headerFormat);

        // 2. Records format
        RecordFormat recordFormat = new RecordFormat();
        recordFormat.createIndicatorFormats(grid);
        vect = new Vector(colCount);

        for(int i=0;i<colCount;i++) {
          // create the format
          cell = new CellFormat(grid.getRecordCellStyle());
          cell.setParent(recordFormat);

          // retrieve column identifier
          name = null;
          try {
            name = meta.getColumnIdentifier(i);
						// The lookup result is unused; it only proves the column object exists, so
						// setEditable(true) runs only when both calls succeed.
						meta.getColumnObject(name);
						cell.setEditable(true);
          }
          catch(Exception ex) {
              grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid,ex));
          }
          cell.setName(name);

          // apply the column width
          cell.setWidth(((CellFormat)headerFormat.getDataFormats().elementAt(i)).getWidth());

          // set the font
          Font font = cell.getFont();
          FontMetrics fontMetrics = grid.getFontMetrics(font);
          cell.setFont(fontMetrics, font);

          // get Java Type
          try {
            cell.setType(meta.getJavaColumnType(name));
          }
          catch(Exception ex) {
            grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid,ex));
          }

          // set renderer
          java.lang.Class renderer = grid.lookupTable.getDefaultCellRenderer(cell.getType());
					cell.setCellRenderer(renderer);

         	// set cell editor
				 	java.lang.Class editor = grid.lookupTable.getDefaultCellEditor(cell.getType());
					cell.setCellEditor(editor);

         	// add format to vector
          vect.addElement(cell);
        }
        recordFormat.setMetaData(meta);
        recordFormat.setDataFormats(vect);
        node.setRecordFormat(recordFormat);

        // 3. Footer format
        FooterFormat footerFormat = new FooterFormat();
        // Footer, before-details and after-details formats only receive their meta data here;
        // their cells are not built in this method.
        footerFormat.setMetaData(arrayMetaData[1]);

        node.setFooterFormat(footerFormat);

        // 4. Before details format
        BeforeDetailsFormat beforeDetailsFormat = new BeforeDetailsFormat();
        beforeDetailsFormat.setMetaData(arrayMetaData[2]);
        node.setBeforeDetailsFormat(beforeDetailsFormat);

        // 5. After details format
        AfterDetailsFormat afterDetailsFormat = new AfterDetailsFormat();
        afterDetailsFormat.setMetaData(arrayMetaData[3]);
        node.setAfterDetailsFormat(afterDetailsFormat);

        // fire the event signalling that the node's formats are created
        formatEvent = new HiGridFormatNodeEvent(grid, 2, node, meta);
        grid.fireHiGridFormatNodeEvent(formatEvent);
    }

    /**
     * Find a CellFormat (column) by name.
     * @param name The column name
     * @param startNode the first node to search from.
     * @param lineNum the number of line to search in (1- 5) 0 => all.
     */
    public CellFormat findCellFormat(String name, FormatNode startNode,int lineNum) {
        FormatNode currentNode;

        if (startNode==null) {
            startNode = (FormatNode)getRoot();
            if (startNode==null) return(null);
            // The lineNum range check only runs when startNode is null; with an explicit start
            // node an out-of-range value reaches getRowFormat unchecked.
            if ((lineNum<1 || lineNum>5) &&(lineNum!=0)) {
                return(null);
            }
        }

        // Breadth-first order returns the match nearest the start node, so a same-named column in
        // a shallower node wins over deeper ones.
        Enumeration enu = startNode.breadthFirstEnumeration();
        CellFormat f;

        while(enu.hasMoreElements()) {
            currentNode = (FormatNode)enu.nextElement();
            f =  searchRowFormat(name, currentNode, lineNum);
            if(f != null) {
                return(f);
            }
        }
        return(null);
    }

    protected CellFormat findCellFormat(String name,Vector v) {
      CellFormat f;
      Enumeration enu = v.elements();
      while(enu.hasMoreElements()) {
        f = (CellFormat)enu.nextElement();
        // Each format's name must be non-null here, since equals is called on it; a column whose
        // identifier lookup failed would cause a NullPointerException.
        if(f.getName().equals(name)) return(f);
      }
      return(null);
    }

    private int getStringWidth(FontMetrics metrics, Font font, String name) {
        // Italic text gets extra width of size/3+1 pixels for its slant, for example 5 extra
        // pixels for a 12-point italic font.
        return (metrics.stringWidth(name) + (font.isItalic() ? font.getSize()/3+1:0));
    }

    /**
     * Set a new default editStatusRenderer to all row editStatusRenderers in the format tree.
     */
    public void resetAllEditStatusRenderers(HiGridEditStatusRenderer editStatusRenderer) {
		Class cls = editStatusRenderer.getClass();
    	// Indicator type -11 selects the edit status indicator cell in each row format.
    	resetAllRenderers(cls, -11);
    }

    /**
     * Set a new default headerRenderer to all header cells in the format tree.
     */
    public void  resetAllHeaderRenderers(HiGridHeaderRenderer headerRenderer) {
    	java.lang.Class headerCls = headerRenderer.getClass();
    	Enumeration enuNode = ((FormatNode)getRoot()).breadthFirstEnumeration();
    	
    	while (enuNode.hasMoreElements()) {
    		FormatNode currentNode = (FormatNode) enuNode.nextElement();

    		Enumeration enuCell = currentNode.getHeaderFormat().getDataFormats().elements();
	    	while (enuCell.hasMoreElements()) {
	    		CellFormat currentCell =(CellFormat)enuCell.nextElement();
	    		currentCell.setCellRenderer(headerCls);
	    	}        	
    	}
    }

    /**
     * Set a new default nodeRenderer to all node renderers in the format tree.
     */
    public void resetAllNodeRenderers(HiGridNodeRenderer nodeRenderer) {
    	java.lang.Class cls = nodeRenderer.getClass();
    	// Indicator type -10 selects the node indicator cell in each row format.
    	resetAllRenderers(cls, -10);
    }

    /**
     * Utility reset all row renderer in format nodes.
     */
    protected void resetAllRenderers(java.lang.Class cls, int indType) {
  	    Enumeration enuNode = ((FormatNode)getRoot()).breadthFirstEnumeration();

        while (enuNode.hasMoreElements()) {
      		FormatNode currentNode = (FormatNode) enuNode.nextElement();
      		int ptr;

      		// Row formats are numbered 1 to 5, matching the lineNum range of searchRowFormat.
      		for (int i=1; i<=5; i++) {
      		    ptr = grid.getIndicatorIndex(currentNode.getRowFormat(i).getIndicatorFormats(),indType);
      		    // A negative index means the row format has no indicator of that type, so it is
      		    // left unchanged.
      		    if (ptr >= 0) {
      		    	CellFormat cell = (CellFormat)currentNode.getRowFormat(i).getIndicatorFormats().elementAt(ptr);
      		    	cell.setCellRenderer(cls);
      		    }
      		}
        }
    }

    /**
     * Reset colors fonts, cellRenderers, cellEditors depending on current plaf.
     */
    public void resetPlaf() {
        // Called before a tree exists or without a grid, this returns without doing anything.
        if (getRoot() ==null || grid==null) return;

        // Walk in format nodes
        Enumeration enuNode = ((FormatNode)getRoot()).breadthFirstEnumeration();
        CellFormat currentCell;

        while (enuNode.hasMoreElements()) {
        FormatNode currentNode = (FormatNode) enuNode.nextElement();
        RowFormat currentRow;

        for (int i=1; i<=5; i++) {
                currentRow = currentNode.getRowFormat(i);
                CellStyleModel style;

                // Get the current CellStyle according to current type of the format
                    style = grid.getCellStyle(i);

                // 1. reset indicators
                Enumeration enuCell = currentRow.getIndicatorFormats().elements();
                while (enuCell.hasMoreElements()) {
                  currentCell =(CellFormat)enuCell.nextElement();
                  // Indicators always take the header style, whatever the row kind; selected
                  // colors are then made equal to normal colors so indicators do not change
                  // appearance when selected.
                  currentCell.copyPlafFromCellStyle(grid.getHeaderCellStyle());
                  currentCell.setSelectedBackground(currentCell.getBackground());
                  currentCell.setSelectedForeground(currentCell.getForeground());
                }

                // 2. reset cells
                enuCell = currentRow.getDataFormats().elements();
                while (enuCell.hasMoreElements()) {
                  currentCell =(CellFormat)enuCell.nextElement();
                  currentCell.copyPlafFromCellStyle(style);
                }
          }
        }
    }

    /**
     *  Reset all run time information for all nodes of the tree.
     */
    protected void resetRuntimeInfo() {
      resetRuntimeInfo((FormatNode)getRoot());
    }

    /**
     *  Reset all run time information for this node and all subnodes.
     */
    protected void resetRuntimeInfo(FormatNode node) {
      // Recursion stops at a null node, so calling this before any tree has been built does
      // nothing.
      if(node==null) return;
      node.resetRuntimeInfo();
      TreeIterator ti = node.getIterator();
      FormatNode cur;
      while(ti.hasMoreElements()) {
        cur = (FormatNode) ti.get();
        resetRuntimeInfo(cur);
        ti.nextElement();
      }
    }

    /**
     * Search for a column by name in the specifed line.
     * @param name The column name
     * @param node the FormatNode to search into
     * @param lineNum the number of line to search in (1..5), 0 => all
     */
    public CellFormat searchRowFormat(String name,FormatNode node,int lineNum) {
        if(node==null) {
            return(null);
        }
        CellFormat cel = null;
        if(lineNum==0) {
            for(int i=1;i<=5;i++) {
                cel = findCellFormat(name,node.getRowFormat(i).getDataFormats());
                if(cel!=null) return cel;
            }
        }
        else {
            // With lineNum outside 1..5 this depends on getRowFormat for that value.
            cel = findCellFormat(name,node.getRowFormat(lineNum).getDataFormats());
            return cel;
        }
        return cel;
    }

    /**
     * Set summary Format depending on meta.
     */
    public void setSummaryFormat(RowFormat format, MetaDataModel meta) {
    	setSummaryFormat(format, meta, grid.getRecordCellStyle());
    }

    /**
     * Set summary Format depending on meta.
     * @param summaryCellStyle The CellStyle to use to create this summary format.
     */
    public void setSummaryFormat(RowFormat format, MetaDataModel meta, CellStyleModel summaryCellStyle) {
        // Retreive column count
        int colCount =0;
        try {
            colCount =meta.getColumnCount();
        }
        catch(Exception ex) {grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid,ex));}

        Vector vect;
        CellFormat cell;
        String name;

        format.createIndicatorFormats(grid);
        vect = new Vector(colCount);

        for(int i=0;i<colCount;i++) {
          // create the format
          cell = new CellFormat(summaryCellStyle);
          cell.setParent(format);
          // set the font
          Font font = cell.getFont();
          FontMetrics fontMetrics = grid.getFontMetrics(font);
          cell.setFont(fontMetrics, font);

          // column Identifier
          name=null;
          try {
            name = meta.getColumnIdentifier(i);
          }
          catch(Exception ex) {grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid,ex));}
          cell.setName(name);

                    // apply preferred size
                    cell.setWidth(getStringWidth(fontMetrics, font, name)
                    					+ cell.getMarginInsets().left + cell.getMarginInsets().right
                    					+ cell.getBorderInsets().left + cell.getBorderInsets().right);

          // get Java Type
          try {
            cell.setType(meta.getJavaColumnType(name));
          }
          catch(Exception ex) {grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid,ex));}

          // editable to false
          cell.setEditable(false);

          // set renderer
					java.lang.Class renderer = grid.lookupTable.getDefaultCellRenderer(cell.getType());
				  cell.setCellRenderer(renderer);

          // add format to vector
          vect.addElement(cell);
        }
        format.setDataFormats(vect);
    }
}
