package com.klg.jclass.higrid;

import java.util.EventListener;

/**
 * Listeners for move cell events happening before or after a column is moved.
 */

public interface HiGridMoveCellListener extends EventListener {

    /**
     * void afterMoveColumn(HiGridMoveCellEvent)
     *
     * @param event Describes the column that was moved.
     */
    public void afterMoveColumn(HiGridMoveCellEvent event);
    
    /**
     * void beforeMoveColumn(HiGridMoveCellEvent)
     *
     * @param event Describes the column that will be moved.
     */
    public void beforeMoveColumn(HiGridMoveCellEvent event);

}
