package com.klg.jclass.higrid;

import com.klg.jclass.cell.validate.JCValidateEvent;
import com.klg.jclass.datasource.DataModelException;

/**
 * Class to represent events specific to validating cells.
 */

public class HiGridValidateEvent
    extends HiGridEvent {

    static final long serialVersionUID = 1542260162625575611L;

    /**
     * This event id indicates the change to the cell value is going to take place.
     */
    public final static int VALUE_CHANGED_BEGIN = 3001;

    /**
     * This event id indicates the change to the cell value already happened.
     */
    public final static int VALUE_CHANGED_END = 3002;

    /**
     * This event id indicates the cell is in the invalid state.
     */
    public final static int STATE_IS_INVALID = 3003;

    /**
     * The cell-level validation event this grid event wraps, kept as given.
     */
    private JCValidateEvent validateEvent = null;

    //constructor
    public HiGridValidateEvent(HiGrid grid,
                               int event,
                               JCValidateEvent vEvent,
                               RowNode rowNode,
                               String cellName) throws DataModelException {
        // The row node and cell name identify where in the grid the validated cell lies.
        super(grid, event, rowNode, cellName);
        validateEvent = vEvent;
    }

    /**
     * Get the JCValidateEvent object for this HiGridValidateEvent.
     * @return	The JCValidateEvent object for this HiGridValidateEvent.
     *
     * @see JCValidateEvent
     */
    public JCValidateEvent getValidateEvent() {
        return validateEvent;
    }
}
