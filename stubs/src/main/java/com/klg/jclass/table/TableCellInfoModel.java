// Stand-in: replaces JClass LiveTable's cell info interface (com.klg.jclass.table.TableCellInfoModel), not served by any registry.
package com.klg.jclass.table;

import com.klg.jclass.cell.JCCellInfo;

/**
 * What a renderer is told of the table cell it draws, set up for one cell at a time.
 */
public interface TableCellInfoModel extends JCCellInfo
{
    void initialize(JCTable table, Object value, int row, int column);

    int getRow();

    int getColumn();
}
