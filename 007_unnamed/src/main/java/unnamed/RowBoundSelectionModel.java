/*
 * List selection model that reports any index outside the table's current rows as unselected; with
 * 5 rows, index 5 or -1 returns false whatever the stored selection holds.
 */
package unnamed;

import com.klg.jclass.swing.JCTreeTable;

import javax.swing.DefaultListSelectionModel;

public final class RowBoundSelectionModel extends DefaultListSelectionModel {
  public final JCTreeTable table;

  public RowBoundSelectionModel( final JCTreeTable table) {
    this.table = table;
  }

  public boolean isSelectedIndex(int index) {
    if( index >= 0 && index < table.getRowCount())
      return super.isSelectedIndex( index);
    else
      return false;
  }
}
