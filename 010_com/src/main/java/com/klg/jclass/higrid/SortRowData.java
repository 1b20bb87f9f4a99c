/*
 * Pairs a row with the key values SortGrid.setupRowData reads for it; resultData has one slot per
 * sort key, each null until filled.
 */
package com.klg.jclass.higrid;

import java.io.Serializable;

class SortRowData implements Serializable {
    /**
     * Ensures serializable class initialization is stable.
     */
    static final long serialVersionUID = 8929973452338741098L;
    
    protected RowNode rowNode;
    protected Object[] resultData;

    SortRowData(final RowNode rowNode, final int resultSize) {
        this.rowNode = rowNode;
        resultData = new Object[resultSize];
    }
}
