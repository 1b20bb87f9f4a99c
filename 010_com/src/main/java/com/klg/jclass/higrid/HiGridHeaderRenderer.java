package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellRenderer;

/**
 * This interface is used to draw/paint a header cell.
 */
public interface HiGridHeaderRenderer extends JCCellRenderer {

    /**
     * Constant in an interface, inherited by implementing classes.
     */
    static final long serialVersionUID = 7034393377979012773L;

}
