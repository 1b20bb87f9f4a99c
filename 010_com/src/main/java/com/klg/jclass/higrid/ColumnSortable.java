package com.klg.jclass.higrid;

import java.io.Serializable;
import java.util.Comparator;

/**
 * This class defines a Comparator that, when given two SortRowData
 * objects, returns their relative ranking in an internal sorting
 * algorithm.
 *
 * @see com.klg.jclass.higrid.SortRowData
 */
public class ColumnSortable implements Serializable, Comparator {
    static final long serialVersionUID = -961172651066613262L;

    /**
     * Constructor
     *
     * @param  sortable The comparator that will determine the sort order
     *          of the columns at the lowest level.
     * @param  directions An array of column sort directions in the order in which
     *          the columns should be sorted.
     */
    public ColumnSortable(Comparator sortable, int[] directions) {
	this.sortable = sortable;
	this.directions = directions;
    }

    /**
     * Given two SortRowData objects, return their relative sorting rank.
     *
     * @param  o1 The first SortRowData object to sort against the second.
     * @param  o2 The second SortRowData object to sort against the first.
     *
     * @return an int less than zero if o1 is before o2,
     *	       an int equal to   zero if o1 is the same as o2,
     *	       an int more than  zero if o1 is after o2.
     */
    public int compare(Object o1, Object o2) {
	// If directions is empty, or every compared column is equal, the result is 0.
	int ret = 0;

	/* iterate through the directions so we can sort correctly by the
	 * columns set by the user.
	 */
	for (int i = 0; i < directions.length; i++) {
	    // The resultData entries are compared in the same order as directions, so resultData needs
	    // at least directions.length entries.
	    ret = sortable.compare(((SortRowData)o1).resultData[i],
		    		   ((SortRowData)o2).resultData[i]);

	    // The first column that differs decides the order, and later columns only break ties.
	    if (ret != 0) {
		// direction 2 reverses the order
		if (directions[i] ==  2) {
		    // Only a direction value of exactly 2 reverses the result, and every other value keeps
		    // ascending order.
		    ret = -ret;
		}

		// Stopping here means the direction flag applies only to the column that decided the
		// order.
		break;
	    }
	}

	return ret;
    }

    protected Comparator sortable;
    protected int[]	directions;
}
