package com.klg.jclass.higrid;

import java.io.Serializable;

/**
 * Contains the edit status of a row.
 * <p>
 * Object Hierarchy:<br>
 * {@link com.klg.jclass.higrid.HiGrid HiGrid} &gt; 
 * {@link com.klg.jclass.higrid.EditStatus EditStatus}
 * <p>
 * This class informs the user which row (based on its
 * {@link com.klg.jclass.higrid.EditStatus#getBookmark() bookmark}),
 * if it is the {@link com.klg.jclass.higrid.EditStatus#isCurrentRow() current row} or not,
 * and the {@link com.klg.jclass.higrid.EditStatus#getStatus() edit status} of the row.
 * 
 */
public class EditStatus implements Serializable
{
    /**
     * Changing this value makes previously serialized EditStatus instances unreadable.
     */
    static final long serialVersionUID = -5157735527208117590L;

    /**
     * Status codes run from 0 to 4, and EDIT_COUNT equals how many there are. The constructor does
     * not check a status against this range.
     */
    public static final int EDIT_UPDATE_CURRENT = 0;

    /** That row currently has an update pending. */
    public static final int EDIT_UPDATE_PENDING = 1;

    public static final int EDIT_DELETE_CURRENT = 2;

    /** That row currently has a delete pending. */
    public static final int EDIT_DELETE_PENDING = 3;

    public static final int EDIT_CURRENT = 4;

    public static final int EDIT_COUNT = 5;
   
    private HiGrid grid;
    private int status;
    private boolean currentRow;
    private long bookmark;
 
    /**
     *	Used internally by HiGrid to create an EditStatus instance. 
     */
    public EditStatus(HiGrid grid, int status, boolean currentRow, long bookmark)
    {
	// All four values are stored as given and never change afterwards, since the class has no
	// setters.
	this.grid = grid;
	this.status = status;
	this.currentRow = currentRow;
	this.bookmark = bookmark;
    }

    /**
     * Gets the row unique identifier.
     *
     * @return long row identifier
     */
    public long getBookmark() { return bookmark; }


    /**
     * Returns a reference to the grid.
     *
     * @return HiGrid grid reference.
     */
    public HiGrid getGrid() { return grid; }


    /**
     * Gets current edit status of the row.
     *
     * @return int
     */	
    public int getStatus() { return status; }


    /**
     * Returns whether this row is the current row or not.
     *
     * @return boolean
     */
    public boolean isCurrentRow() { return currentRow; }
}
