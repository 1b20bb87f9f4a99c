/*
 * Turns a list of rows into tab-separated text for a StringSelection, one line per row.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataTableModel;

import java.awt.datatransfer.StringSelection;
import java.util.Enumeration;
import java.util.Vector;

public class StringRowFlavor extends StringSelection {
    public StringRowFlavor(final HiGrid hiGrid, final Vector rows) {
        // getData must be static because it runs before the superclass constructor.
        super(getData(hiGrid, rows));
    }

    /**
     * Each non-null row with a data table gives its data-format values in format order, joined by
     * tabs and ended by a newline; null rows and rows without a data table add nothing. For two
     * rows with values 1, 2 and 3, 4, the result is "1\t2\n3\t4\n". A null or empty vector gives
     * an empty string.
     */
    protected static String getData(final HiGrid hiGrid, final Vector rows) {
        String data = "";
        Object resultData = null;
        if (rows != null) {
            for (int h = 0; h < rows.size(); h++) {
                final RowNode src = (RowNode) rows.elementAt(h);
                if (src == null) {
                    continue;
                }
                final DataTableModel dataTable = src.getDataTableModel();

                if (dataTable != null) {
                    for (final Enumeration dfs = src.getRowFormat().getDataFormats().elements(); dfs.hasMoreElements();) {
                        final CellFormat cellFormat = (CellFormat) dfs.nextElement();
                        try {
                            // Values are appended by string conversion, so a null result appears
                            // as the text null; a DataModelException skips both the value and its
                            // tab.
                            resultData = dataTable.getResultData(src.getBookmark(), cellFormat.getName());
                            data += resultData;
                            if (dfs.hasMoreElements()) {
                                //add a tab
                                data += "\t";
                            }
                        } catch (final DataModelException e) {
                            resultData = null;
                        }
                    }
                    //add a newline
                    data += "\n";
                }
            }
        }
        return data;
    }
}
