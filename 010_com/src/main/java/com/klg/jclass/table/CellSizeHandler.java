package com.klg.jclass.table;

import com.klg.jclass.cell.JCCellRenderer;
import com.klg.jclass.cell.JCComponentCellRenderer;
import com.klg.jclass.cell.JCLightCellRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Class for handling cell sizes and widths.
 *
 */
class CellSizeHandler {

    /**
     * calculate the height of the column labels on the table
     */
    protected static boolean calcColumnLabelHeight( JCTable table, int start_col,
			   int end_col) {

	// Row -1 is the column-label row, so this sizes only that row over the given columns.
	return calcRowHeights( table, -1, -1, start_col, end_col );
    }

    /**
     * calculate the width of the columns
     */
    protected static boolean calcColumnWidths( JCTable table, int start_row,
			      int end_row, int start_col, int end_col ){

	// Changes nothing and returns false while repainting is off; the recalc flag makes the work
	// happen later instead.
	boolean changed = false; // holds value if column widths were changed
	int width;  // holds the width of the column

	// if we are not repainting the table yet
	if ( !table.repaint_enabled ) {
	    table.setRecalcRequired( true );
	    return changed;
	}

	if ( ( table.getNumRows() == 0 ) || ( table.getNumColumns() == 0 ) )
	    return changed;

	// -998: all rows including the label row, -997: all rows without it
	if ( start_row == -998 ) {
	    start_row = -1;
	    end_row = table.getNumRows() - 1;
	}
	else if ( start_row == -997 ) {
	    start_row = 0;
	    end_row = table.getNumRows() - 1;
	}

	// -998: all columns including the label column, -997: all columns without it
	if ( start_col == -998 ) {
	    start_col = -1;
	    end_col = table.getNumColumns() - 1;
	}
	else if ( start_col == -997 ) {
	    start_col = 0;
	    end_col = table.getNumColumns() - 1;
	}

	// Integer.MAX_VALUE as the end means up to the last row; -1 as a start means the label row or
	// column.
	if ( end_row == Integer.MAX_VALUE )
	    end_row = table.getNumRows() - 1;

	if ( end_col == Integer.MAX_VALUE )
	    end_col = table.getNumColumns() - 1;

	// Offset applied on both sides, e.g. an offset of 2 adds 4 pixels.
	int text_width_padding = table.getTextWidthOffset() * 2;

	// for each column
	for ( int col=start_col; col <= end_col; col++ ) {

	    // get the width for the column
	    CellSize col_size = table.getColumnCellSize( col );
	    // Old width is read before the new one is stored, so the return value reports whether any
	    // column changed.
	    width = table.getCellLayout().getWidth( col );


	    int new_width = col_size.getPixelValue();

    	    // if the column is set to hidden
	    if ( col_size.isHidden() )
	    	new_width = 0;

	    // if the column is the row label and the rowlabel column is not displayed
	    else if ( col == -1 && !table.isRowLabelDisplay() )
		new_width = 0;

	    else {
		// The pixel value is either a fixed width or one of the sentinel codes -999, 33000, 33001
		// or 33002 in the cases below; any other value is used as a width unchanged.
		switch ( new_width ) {
	            case -999:  // width of the column based on the width of the table character
                        // calculate dynamically, since user can change the # of characters
                        // and the font character widths can change.
			new_width = Math.max( 0, table.getCharWidth( col ) *
				    getFontWidth( table, start_row, col ) + text_width_padding );
                        break;
	            case 33000:  // same as the current cell width
                        // A negative stored width means no width has been computed yet, so the
                        // character-based width is used.
                        if( width < 0 )
                            new_width = Math.max( 0, table.getCharWidth( col ) *
                                getFontWidth( table, start_row, col ) + text_width_padding );
                        else
                            new_width = width;
                        break;
	            case 33001:  // largest cell
			// Padding is added after the largest cell is found, so the widest content fits with
			// its margins.
			new_width = getLargestCellWidth( table, start_row, end_row, col ) +
				    text_width_padding;
			break;

		    case 33002:  // largest cell, estimated
		    	// variable_estimate_count picks the row range to measure: -998 the requested
		    	// range, -1 only the label row, -997 every data row, and 0 or more rows -1 through
		    	// that index.
		    	if (table.variable_estimate_count == -998)
			    new_width = getLargestCellWidth( table, start_row, end_row, col ) +
					text_width_padding;
			else if (table.variable_estimate_count == -1)
			    new_width = getLargestCellWidth( table, -1,
						-1, col ) + text_width_padding;
			else if (table.variable_estimate_count == -997)
			    new_width = getLargestCellWidth( table, 0, table.getNumRows() - 1, col ) +
					text_width_padding;
			else //else = 0 (just choose first row) or > 0 (num of rows to calc)
			    new_width = getLargestCellWidth( table, -1,
						table.variable_estimate_count, col ) + text_width_padding;
			break;
	        } // end switch

	        // now check to see if its within the range limits and save it
	        new_width = Math.min( col_size.getMaxValue(), Math.max( col_size.getMinValue(), new_width ) );
	    }

	    // the new column width is different
	    if ( width != new_width )
		changed = true;

	    // set the cell width
	    table.getCellLayout().setWidth( col, new_width );

	} // end for loop

	return changed;
    }

    /**
     * calculate the heights of the rows
     */
    protected static boolean calcRowHeights( JCTable table, int start_row,
			    int end_row, int start_col, int end_col ){

	boolean changed = false;
	int height;

	// if we are not repainting the table yet
	if ( !table.repaint_enabled ) {
	    table.setRecalcRequired( true );
	    return changed;
	}

	if ( ( table.getNumRows() == 0 ) || ( table.getNumColumns() == 0 ) )
	    return changed;

	// -998: all rows including the label row, -997: all rows without it
	if ( start_row == -998 ) {
	    start_row = -1;
	    end_row = table.getNumRows() - 1;
	}
	else if ( start_row == -997 ) {
	    start_row = 0;
	    end_row = table.getNumRows() - 1;
	}

	// -998: all columns including the label column, -997: all columns without it
	if ( start_col == -998 ) {
	    start_col = -1;
	    end_col = table.getNumColumns() - 1;
	}
	else if ( start_col == -997 ) {
	    start_col = 0;
	    end_col = table.getNumColumns() - 1;
	}

	if ( end_row == Integer.MAX_VALUE )
	    end_row = table.getNumRows() - 1;

	if ( end_col == Integer.MAX_VALUE )
	    end_col = table.getNumColumns() - 1;

	// Mirrors calcColumnWidths for rows, using the label-row display flag and the character
	// height.
	int text_height_padding = table.getTextHeightOffset() * 2;

	// for each row
        for ( int row=start_row; row <= end_row; row++ ) {
            // get the height for the row
            CellSize row_size = table.getRowCellSize( row );
	    height = table.getCellLayout().getHeight( row );

	    int new_height = row_size.getPixelValue();
	    if ( row_size.isHidden() )           // if the row is set to hidden
		new_height = 0;
	    else if ( ( row == -1 ) &&
		 ( !table.isColumnLabelDisplay() ) )
		new_height = 0;
	    else {
		switch ( new_height ) {
	            case -999:
                        // calculate dynamically, since user can change the # of characters
                        // and the font character heights can change.
			new_height = Math.max( 0, table.getCharHeight( row ) *
				    getFontHeight( table, row, start_col ) + text_height_padding );
                        break;
	            case 33000:

                        if( height < 0 )
                            new_height = Math.max( 0, table.getCharHeight( row ) *
				        getFontHeight( table, row, start_col ) +
			                text_height_padding );
                        else
                            new_height = height;
                        break;
	            case 33001:
			new_height = getLargestCellHeight( table, start_col,
					end_col, row ) + text_height_padding;
			break;

		    case 33002:
		    	if (table.variable_estimate_count == -998)
			    new_height = getLargestCellHeight( table, start_col,
					end_col, row ) + text_height_padding;
			else if (table.variable_estimate_count == -1)
			    new_height = getLargestCellHeight( table,
						-1,
						-1, row) + text_height_padding;
			else if (table.variable_estimate_count == -997)
			    new_height = getLargestCellHeight( table, 0, table.getNumColumns() - 1, row) +
					text_height_padding;
		     	else //else = 0 (just choose first column) or > 0 (num of columns to calc)
			    new_height = getLargestCellHeight( table, -1,
							table.variable_estimate_count, row) +
							text_height_padding;
			break;
	        }   // end switch

	        // now check to see if its within the range limits and save it
	        new_height = Math.min( row_size.getMaxValue(), Math.max( row_size.getMinValue(), new_height ) );
	    }

	    // height is different
	    if ( height != new_height )
		changed = true;

	    // set the cell height
	    table.getCellLayout().setHeight( row, new_height );
        }

	return changed;
    }

    /**
     * calculate the width of the row labels on the table
     */
    protected static boolean calcRowLabelWidth( JCTable table, int start_row,
			   int end_row) {
	return calcColumnWidths( table, start_row, end_row, -1, -1 );
    }

    /**
     *	Whether the table has no Graphics to measure with; the one got to tell is released
     */
    static boolean noGraphics( JCTable table ) {
	Graphics g = table.getGraphics();
	if ( g != null )
	    g.dispose();
	return g == null;
    }

    /**
     *	Get the dimensions for a cell
     */
    protected static Dimension getCellDimensions( JCTable table, int row, int col ) {
	// Without a Graphics no font metrics exist; 0x0 is returned and a later recalc is requested.
	if ( noGraphics(table) ) {
	    table.setRecalcRequired(true);
	    return new Dimension(0,0);
	}

	Object value = table.getDataView().getObject( row, col );
	return getCellDimensions(table, row, col, value, table.getDataView().getCellRenderer(row, col, value));
    }

    protected static Dimension getCellDimensions( JCTable table, int row, int col,
						  Object value, JCCellRenderer cellRenderer ) {
	Graphics g = table.getGraphics();
	if ( g == null ) {
	    table.setRecalcRequired(true);
	    return new Dimension(0,0);
	}

	// The shared cell-info model is re-initialized for each cell, so it holds only the last cell
	// measured.
	TableCellInfoModel tcim = table.getCellAreaHandler().getTableCellInfo();
	tcim.initialize( table, value, row, col );
	Dimension dim = null;
	if (cellRenderer instanceof JCLightCellRenderer)
		dim = ((JCLightCellRenderer)cellRenderer).getPreferredSize(g,tcim,value);
	else if (cellRenderer instanceof JCComponentCellRenderer)
		dim = ((JCComponentCellRenderer)cellRenderer).
			getRendererComponent(tcim,value,table.isSelected(row, col)).getPreferredSize();

	// Falls back to the text size when the renderer is of neither type or returns no size.
	if ( dim == null ) {
	    FontMetrics fm  = g.getFontMetrics( tcim.getFont() );
	    // Null is measured as an empty string, giving 0x0.
	    String text = (value == null) ? "" : value.toString();
	    dim = new Dimension( getWidth( fm, text ),
		getHeight( fm, text ) );
	}

	g.dispose();
	return dim;
    }

    /**
     * Get the height of a cell
     */
    protected static int getCellHeight( JCTable table, int row, int col ) {

	if ( noGraphics(table) ) {
	    table.setRecalcRequired(true);
	    return 0;
	}

	// if there is a component in the cell
	Component component = table.getComponent( row, col );

	// A component placed in the cell overrides renderer and value measuring.
	if ( component != null )
	    return component.getPreferredSize().height;

	// calculate and return the height of the cell
	Object value = table.getDataView().getObject( row, col );
	return getCellHeight(table, row, col, value, table.getDataView().getCellRenderer( row, col, value ) );
    }

    protected static int getCellHeight( JCTable table, int row, int col,
					Object value, JCCellRenderer cell_renderer ) {

	Graphics g = table.getGraphics();
	if ( g == null ) {
	    table.setRecalcRequired(true);
	    return 0;
	}

	TableCellInfoModel tcim = table.getCellAreaHandler().getTableCellInfo();
	tcim.initialize( table, value, row, col );
	Dimension curr_dim = null;
	if (cell_renderer instanceof JCLightCellRenderer)
		curr_dim  = ((JCLightCellRenderer)cell_renderer).getPreferredSize(g,tcim,value);
	else if (cell_renderer instanceof JCComponentCellRenderer)
		curr_dim  = ((JCComponentCellRenderer)cell_renderer).
			getRendererComponent(tcim,value,table.isSelected(row, col)).getPreferredSize();

	if ( curr_dim == null ) {
	    if (g.getFontMetrics() != null)
	    	curr_dim = new Dimension( 0, getHeight( g.getFontMetrics( tcim.getFont() ),
	    		(value == null) ? "" : value.toString()) );
	}
	g.dispose();
	return curr_dim.height;
    }

    /**
     * Get the width of a cell
     */
    protected static int getCellWidth( JCTable table, int row, int col ) {

	if ( noGraphics(table) ) {
	    table.setRecalcRequired(true);
	    return 0;
	}

	// if there is a component in the cell
	Component component = table.getComponent( row, col );
	if ( component != null )
	    return component.getPreferredSize().width;

	// calculate and return the width of the cell
	Object value = table.getDataView().getObject( row, col );
	return getCellWidth(table,row, col, value, table.getDataView().getCellRenderer( row, col, value ) );
    }

    protected static int getCellWidth( JCTable table, int row, int col, Object value, JCCellRenderer cell_renderer ) {
	Graphics g = table.getGraphics();
	if ( g == null ) {
	    table.setRecalcRequired(true);
	    return 0;
	}

	TableCellInfoModel tcim = table.getCellAreaHandler().getTableCellInfo();
	tcim.initialize( table, value, row, col );
	Dimension curr_dim = null;
	if (cell_renderer instanceof JCLightCellRenderer)
		curr_dim  = ((JCLightCellRenderer)cell_renderer).getPreferredSize(g,tcim,value);
	else if (cell_renderer instanceof JCComponentCellRenderer)
		curr_dim  = ((JCComponentCellRenderer)cell_renderer).
			getRendererComponent(tcim,value,table.isSelected(row, col)).getPreferredSize();
	if ( curr_dim == null ) {
	    FontMetrics fm = g.getFontMetrics( tcim.getFont() );
	    curr_dim = new Dimension( getWidth( fm, (value == null) ? "" : value.toString() ), 0 );
	}
	g.dispose();
	return curr_dim.width;
    }

    /**
     *  get the height of the table text in pixels based on the font
     */
    protected static int getFontHeight( JCTable table, int row, int col ) {
	Font font = table.getCellStyle( row, col ).getFont();
        if ( font == null )
            return 0;
        FontMetrics fm = table.getFontMetrics( font );
	return fm.getHeight();
    }

    /**
     *  get the width of the character in the table based on the font
     */
    protected static int getFontWidth( JCTable table, int row, int col ) {
	Font font = table.getCellStyle( row, col ).getFont();
        if ( font == null )
            return 0;
        FontMetrics fm = table.getFontMetrics( font );
	// Uses the width of 'W' as the character width.
	return fm.charWidth( 'W' );
    }

    /**
     *  get the height of the table text in pixels based on the font metrics
     */
    protected static final int getHeight( FontMetrics fm, String str ) {

        // Empty text has height 0, not one line.
        if ( (str == null) || (str.length() == 0 )  )
	    return 0;

	int num_lines = 1;

	// if the string has more than 1 line, we need to calculate it manually
	for ( int i=0; i < str.length(); i++ ) {
	    // Each '\n' adds a line, so "a\nb" is two font heights; a trailing newline counts an empty
	    // last line.
	    if ( str.charAt( i ) == '\n' )
		num_lines++;
	}

	// take into account how many lines are contained in the cell
	return ( fm.getHeight() * num_lines );
    }

    /**
     *  get the largest cell height in the table based on the content
     */
    protected static final int getLargestCellHeight( JCTable table, int start_col,
			         int end_col, int row ){

	if ( noGraphics(table) ) {
	    table.setRecalcRequired(true);
	    return 0;
	}

	int max_height = 0;    // largest cell height so far

	// set up the start column
	if ( ( row < 0 ) && ( start_col < 0 ) )
	    start_col = 0;

	// make sure that the end column is valid
	int num_columns = table.getDataView().getNumColumns();
	// The end column is clamped to the data view's column count.
	if ( end_col >= num_columns )
	    end_col = num_columns - 1;

	JCCellRange spanned_cell;
	// for each column
	for ( int col=start_col; col <= end_col; col++ ) {

	    // if there is not a row spanned starting at current row and col
	    if ( table.spanHandler == null ||
		 (spanned_cell = table.getSpannedRange( row, col )) == null ||
		 (spanned_cell.start_row == spanned_cell.end_row) )
		max_height = Math.max( max_height, getCellHeight( table, row, col ) );
	}

	return max_height;
    } // end getLargestCellHeight

    /**
     *  Get the largest cell width in the table based on the content
     */
    protected static final int getLargestCellWidth( JCTable table, int start_row,
			        int end_row, int col ){

	if ( noGraphics(table) ) {
	    table.setRecalcRequired(true);
	    return 0;
	}

	int max_width = 0;    // largest cell width so far

	// set up starting row
	if ( ( col < 0 ) && ( start_row < 0 ) )
	    start_row = 0;

	// make sure that the end row is valid
	int num_rows = table.getDataView().getNumRows();
	// The end row is clamped to the data view's row count.
	if ( end_row >= num_rows )
	    end_row = num_rows - 1;

	JCCellRange spanned_cell;
	// for each row
	for ( int row=start_row; row <= end_row; row++ ) {

	    // if there is not a column spanned starting at current row and col
	    if ( table.spanHandler == null ||
		 (spanned_cell = table.getSpannedRange( row, col )) == null ||
		 (spanned_cell.start_column == spanned_cell.end_column ) )
		max_width = Math.max( max_width, getCellWidth( table, row, col ) );
	}

	return max_width;
    } // end getLargestCellWidth

    /**
     *  get the width of the table text in pixels based on the font metrics
     */
    protected static final int getWidth( FontMetrics fm, String str ) {

        if ( (str == null) || (str.length() == 0 ) )
	    return 0;

	// if the string does not contain a line break
	if ( str.indexOf( '\n' ) == -1 )
	    return fm.stringWidth( str );

	int max_width = 0;    // largest width so far
        int curr_index = 0;   // current index of the start of the string line
        int new_line = 0;     // index of the line break

	// Loop through until no more line breaks, comparing the width of the current line.
        // Return the largest width

        for ( ;; ) {

	    // get the new line position
            new_line = str.indexOf( '\n', curr_index );

            if ( new_line == -1 ) {   // no more line breaks

		// finish off with the last string
		String curr_str = str.substring( curr_index, str.length() );
		return Math.max( max_width, fm.stringWidth( curr_str ) );
	    }

            else {
		String curr_str = str.substring( curr_index, new_line );
		max_width = Math.max( max_width, fm.stringWidth( curr_str ) );
	    }

	    //  move the new position
	    curr_index = new_line + 1;
        }
    }

    /**
     * resets the rows and columns back to their default sizes
     */
    protected static void resetDimensions( JCTable table ) {
	// if we are not repainting the table yet
	if ( !table.repaint_enabled ) {
	    table.setRecalcRequired( true );
	    return;
	}
	if ( ( table.getNumRows() == 0 ) || ( table.getNumColumns() == 0 ) )
	    return;

	// calculate the column width and row heights for the entire table
	calcColumnWidths( table, -1, Integer.MAX_VALUE,
			  -1, Integer.MAX_VALUE );
	calcRowHeights( table, -1, Integer.MAX_VALUE,
			   -1, Integer.MAX_VALUE );


    }
}
