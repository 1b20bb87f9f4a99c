/*
 * Walk state that sizes a print job: each row passed to next widens the widest print width seen
 * and is packed into bands of the page's imageable height. getRowPages, getColumnPages and their
 * product getPrintPages give the page counts, and getRowNodeList holds the first row of each band.
 * With a null grid or print grid the walk is done at once and the printable sizes stay zero.
 */
package com.klg.jclass.higrid;

import java.awt.print.PageFormat;
import java.util.Vector;

class PrePrintWalk
implements Walkable {

    static final long serialVersionUID = 2182520562385955747L;

    private PrintGrid   printGrid;
    private HiGrid      grid;
    private int         rowPageCount;
    private int         printableHeight;
    private int         printableWidth;
    private int         height;
    private int         width;
    private Vector      rowNodeList;
    private boolean     stop;


    public PrePrintWalk(PrintGrid12 pg, HiGrid hg, PageFormat pf) {
        printGrid = pg;
        grid = hg;
        height = 0;
        width = 0;
        rowPageCount = 0;
        rowNodeList = null;

        if (hg == null || pg == null) {
            stop = true;
        } else {
            printableHeight = (int)pf.getImageableHeight();
            printableWidth = (int)pf.getImageableWidth();
            stop = false;
        }
    }


    public boolean
    done() {
        return stop;
    }


    public boolean
    find(RowNode rNode) {
        return stop;
    }


    public int
    getColumnPages() {
        int cols = 0;

        if (printableWidth != 0) {
            cols = width / printableWidth;
            // Rounds up: width 250 on a 100-wide page gives 2 plus 1, so 3 column pages.
            if ((width % printableWidth) > 0) {
                cols++;
            }
        }
        return cols;
    }


    public boolean
    getDownward() {
        return true;
    }


    public int
    getPrintPages() {
        return (getRowPages() * getColumnPages());
    }


    public Vector
    getRowNodeList() {
        return rowNodeList;
    }


    public int
    getRowPages() {
        int pages = rowPageCount;

        // A partly filled last band counts as a page; rowPageCount holds only closed bands.
        if (height > 0) {
            pages++;
        }
        return pages;
    }


    public void
    next(RowNode rNode) {
        int rowWidth = rNode.getRowFormat().getTotalPrintWidth(
                grid, rNode.getFormatNode(), printableWidth);
        width = Math.max(width, rowWidth);

        int h = rNode.getHeight();
        // A new band starts only when the current one is non-empty and this row would overflow it,
        // so a row taller than the page gets a band of its own. Example, height 100 and rows 60,
        // 60, 30: one closed band plus a partial one, 2 row pages.
        if (height > 0 && height + h > printableHeight) {
            rowPageCount++;
            height = h;
            if (rowNodeList != null) {
                rowNodeList.addElement(rNode);
            }
        } else {
            height = height + h;
        }
        if (rowNodeList == null) {
            rowNodeList = new Vector(10);
            rowNodeList.addElement(rNode);
        }
    }


    public void
    previous(RowNode rNode) {
    }
}
