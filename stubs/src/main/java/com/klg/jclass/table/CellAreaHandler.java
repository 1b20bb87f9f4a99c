// Stand-in: replaces JClass LiveTable's cell area handler (com.klg.jclass.table), not served by any registry.
package com.klg.jclass.table;

import java.io.Serializable;

/**
 * Handles the cell area of a table; hands out the cell info its renderers are given.
 */
public class CellAreaHandler implements Serializable
{
    private TableCellInfoModel cellInfo = new TableCellInfo();

    public TableCellInfoModel getTableCellInfo()
    {
        return cellInfo;
    }
}
