package com.klg.jclass.higrid;

import java.io.Serializable;

/**
 * this class is the default column selection handler
 */

public class DefaultColumnSelectionHandler extends HiGridColumnSelectionAdapter implements Serializable
{
    static final long serialVersionUID = 2622466781806142276L;

    private HiGrid grid = null;

    public DefaultColumnSelectionHandler(HiGrid grid)
    {
	this.grid = grid;
    }

    /**
     * Sorts the grid by the selected column if sorting is allowed.
     *
     * @param  e        The column selection event.
     */
    public void selectColumn(HiGridColumnSelectionEvent e)
    {
	// A column selection does nothing unless the grid allows sorting. The grid must be non-null
	// when a selection arrives.
	if (grid.isAllowSorting())
        {
	    // The shift key state of the triggering input event is passed on to the sort, and that
	    // input event must be non-null.
	    grid.sortDataTable(e.getCellPosition(),
		e.getInputEvent().isShiftDown());
 	}
    }
}
