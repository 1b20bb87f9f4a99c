/*
 * Declares the callbacks a table listener receives: new categories or entries, an entry's
 * selection change, size changes, changed values in one column over a row range, and mouse events
 * on an entry.
 */
package com.dlsc.djt.table;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

public interface DjtTableListener {
    public void tableCategoriesChange(DjtCategory[] categories);


    public void tableEntriesChange(DjtTableEntry[] entries);


    public void tableMouseEvent(DjtTableEntry entry, MouseEvent e);


    public void tableSelectionChange(DjtTableEntry entry, boolean selected);


    public void tableSizeChange(Dimension dim);


    public void tableValuesChange(int firstRow, int lastRow, int column);

}
