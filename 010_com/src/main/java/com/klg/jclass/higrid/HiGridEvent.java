package com.klg.jclass.higrid;

import java.util.EventObject;

/**
 * A generic HiGrid event class.   All HiGrid specific events will extend this.
 * For example, HiGridExpansionEvent, HiGridResizeCellEvent, etc.
 */

public abstract class HiGridEvent extends EventObject 
{

    /**
     * Serialized form identifier for this abstract base event.
     */
    static final long serialVersionUID = -8001231998534705054L;
    protected HiGrid    grid        = null;
    /**
     * Meaning depends on the subclass: the same number (for example 1) is a different action in
     * each event class.
     */
    protected int   	eventType;
    protected RowNode   rowNode     = null;
    protected String    column;

    /**
     * Set only through cancelProposedAction, and only when isCancelable() returns true at that
     * moment.
     */
    protected boolean cancelled = false;

    /**
     * public HiGridEvent(
     *                    HiGrid h_grid,
     *                    int type,
     *                    RowNode r_node,
     *                    String col
     *                   )
     *
     * Creates a new instance of a HiGridEvent.
     * @param h_grid - HiGrid
     * @param type - Int
     * @param r_node - Optional RowNode
     * @param col - Optional String
     */
    // ---------------------------------------------------------------
    public
    HiGridEvent(HiGrid h_grid, int type, RowNode r_node, String col) 
    // ---------------------------------------------------------------
    {
        // The grid is both the EventObject source and kept in grid, so getSource() and grid refer
        // to the same object.
        super(h_grid);
	eventType    = type;
	rowNode      = r_node;
	column       = col;
	grid         = h_grid;
    }
    
    /**
     * public void cancelProposedAction(
     * )
     *
     * If an event is cancelable this method will cancel the proposed event.
     * If an event is not cancelable then calling this method will have no effect.
     */
    // ---------------------------------------------------------------
    public void
    cancelProposedAction( 
    )
    // ---------------------------------------------------------------
    {
	// Relies on the subclass override; with this base class's isCancelable() the call never
	// cancels.
	if(isCancelable()) 
	{
	    cancelled = true;
	}
    }

    /**
     * public boolean getCancelled(
     * )
     *
     * Return if the event was cancelled.
     * @return boolean - true is the event has been cancelled.
     */
    // ---------------------------------------------------------------
    public boolean
    getCancelled(
    )
    // ---------------------------------------------------------------
    {
        return cancelled;
    }

    /**
     * public String getColumn(
     * )
     *
     * Return the column name where the event took place.
     * @return String - if the column was not set then return an empty string.
     */
    // ---------------------------------------------------------------
    public String
    getColumn( 
    )
    // ---------------------------------------------------------------
    {
        // A null column is reported as an empty string, so callers never receive null here.
        return column == null ? "" : column;
    }
    	
    /**
     * public int getEventType(
     * )
     *
     * Returns an internal code to determine the type of event.
     * @return int - The Event type.
     */
    // ---------------------------------------------------------------
    public int
    getEventType(
    )
    // ---------------------------------------------------------------
    {
        return eventType;
    }
    
    /**
     * public RowNode getRowNode(
     * )
     *
     * Returns the RowNode associated with this event.
     * @return RowNode - Null if no RowNode.
     */
    // ---------------------------------------------------------------
    public RowNode
    getRowNode(
    )
    // ---------------------------------------------------------------
    {
        return rowNode;
    }

    /**
     * public boolean isCancelable(
     * )
     *
     * This will check if the event may be canceled.
     * Subclasses override this for their cancelable event types.
     */
    // ---------------------------------------------------------------
    public boolean
    isCancelable(
    )
    // ---------------------------------------------------------------
    {
        // Default is not cancelable; subclasses return true only for their "before" event types.
        return false;
    }

    
}
