/*
 * Stand-in for com.klg.jclass.page.EndOfFrameException of the JClass library (third-party code that no package
 * registry serves). Written from what its callers use.
 */
package com.klg.jclass.page;

import java.util.List;
import java.util.Vector;

/**
 * Thrown when flowed content reaches the end of the last column of a frame. It carries what the
 * next frame needs to go on: the unfinished line, whether it was a first line, and pending floats.
 */
public class EndOfFrameException extends Exception {

    protected List currentLine;
    protected boolean firstLine;
    protected List floatList;
    protected JCPageTable table;
    protected int tableStartRow;
    protected int tableStartColumn;

    public EndOfFrameException(JCFlowInfo info, String message) {
        super(message);
        currentLine = new Vector(info.currentLine);
        firstLine = info.firstLine;
        floatList = new Vector(info.floatList);
    }

    public List getCurrentLine() {
        return currentLine;
    }

    public boolean isFirstLine() {
        return firstLine;
    }

    public List getFloatList() {
        return floatList;
    }

    /** Records that a table's flow stopped here, and the row and column to resume it at. */
    public void setTableFlow(JCPageTable table, int startRow, int startColumn) {
        this.table = table;
        tableStartRow = startRow;
        tableStartColumn = startColumn;
    }

    /** The table being flowed when the frame ended, or null. */
    public JCPageTable getTable() {
        return table;
    }

    public int getTableStartRow() {
        return tableStartRow;
    }

    public int getTableStartColumn() {
        return tableStartColumn;
    }
}
