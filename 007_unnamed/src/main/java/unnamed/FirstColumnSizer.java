/*
 * Runnable that pins a tree table's first column to a fixed, non-resizable 24-pixel width and then
 * refits the columns; TreeTableDiagram queues it with invokeLater.
 */
package unnamed;

import com.klg.jclass.swing.JCTreeTable;

public final class FirstColumnSizer implements Runnable {
  public final JCTreeTable table;

  public FirstColumnSizer( final JCTreeTable table) {
    this.table = table;
  }

  public void run() {
    table.getColumnModel().getColumn(0).setMaxWidth(24);
    table.getColumnModel().getColumn(0).setMinWidth(24);
    table.getColumnModel().getColumn(0).setResizable(false);
    table.sizeColumnsToFit(0);
  }
}
