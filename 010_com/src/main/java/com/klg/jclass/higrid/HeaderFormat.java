/*
 * Marks header rows: HiGridAction allows column selection only on rows whose format is a
 * HeaderFormat, and HeaderTipWalk looks for the start row's one when deciding on a row tip.
 */
package com.klg.jclass.higrid;

/**
  * The row format of header rows in an HiGrid.
  */
public class HeaderFormat extends ShowableRowFormat {
    static final long serialVersionUID = 2210262774267300612L;

    private boolean repeatHeader = true;

    public HeaderFormat() {
        super(true);
    }

    public boolean isRepeatHeader() {
        return repeatHeader;
    }

    public void setRepeatHeader(boolean repeat) {
        repeatHeader = repeat;
    }

    public String toString() {
        return "Header";
    }

}
