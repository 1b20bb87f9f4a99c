/*
 * Walks rows downward from a starting row, takes each visited row's height off a pixel budget, and
 * asks the grid to repaint footer, before-details and after-details rows whose summary results
 * have changed. Once the budget is below zero, the next call to find marks the walk found and done
 * starts returning true. Moving backward has no effect.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataTableModel;

import java.util.Enumeration;
import java.util.Vector;

class SummaryRefreshWalk implements Walkable {
    static final long serialVersionUID = 3128056133926266838L;
    private HiGrid grid;
    /**
     * Remaining budget; it may go negative, which is the stop signal.
     */
    private int height;
    private boolean found;

    public SummaryRefreshWalk(HiGrid grid, int height) {
        this.grid = grid;
        this.height = height;
        this.found = false;
    }


    public boolean done() {
        return(this.found);
    }

    public boolean find(RowNode node) {
        if (height < 0)
            found = true;

        return(this.found);
    }

    public boolean getDownward() {
        return(true);
    }

    /**
     * Returns true at the first data cell whose summary result changed, and false if the row
     * format has no data formats.
     */
    private boolean isSummaryDataChanged(HiGrid grid, RowNode  rowNode) {
        DataTableModel dataTableModel = rowNode.getDataTableModel();
        HiGridInternalData internalData = (HiGridInternalData) dataTableModel.getInternalData(grid);
        SummaryDataTable dataTable = (SummaryDataTable) internalData.getDataTable();
        RowFormat rowFormat = rowNode.getRowFormat();
        Vector cells = rowFormat.getDataFormats();
        Enumeration e = cells.elements();
        while (e.hasMoreElements()) {
            CellFormat cellFormat = (CellFormat) e.nextElement();
            String fieldName = cellFormat.getName();
            if (dataTable.isResultDataChanged(grid, dataTableModel, rowFormat, rowNode, fieldName))
                return true;
        }

        return false;
    }

    public void next(RowNode node) {

        if (node != null) {


            // The check comes before the subtraction, so the row that makes the budget negative is
            // still refreshed. For example, with a budget of 30 and rows 20 high, the first row
            // leaves 10, the second leaves -10, and both are refreshed, but the third is skipped.
            if (height < 0)
                return;

            this.height -= node.getHeight();

            refreshSummaryRow(node);

        }
    }

    public void previous(RowNode node) {

    }

    private void refreshSummaryRow(RowNode node) {
        RowFormat rowFormat = node.getRowFormat();

        if((rowFormat instanceof FooterFormat ||
            rowFormat instanceof BeforeDetailsFormat ||
            rowFormat instanceof AfterDetailsFormat) &&
           isSummaryDataChanged(grid, node))

                grid.refreshRow(node);


    }


}
