/*
 * Mouse listener for a tree table header that consumes presses landing on the first column or
 * outside any column, marking those presses as handled.
 */
package unnamed;

import com.klg.jclass.swing.JCTreeTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

public final class HeaderClickFilter extends MouseAdapter {
  public final JCTreeTable table;

  public HeaderClickFilter( final JCTreeTable table) {
    this.table = table;
  }

  public void mousePressed( final MouseEvent e) {
    // presses on the first column's header are swallowed
    if( table.getTableHeader().columnAtPoint( e.getPoint()) <= 0) {
      e.consume();
      return;
    }
    
    if( !SwingUtilities.isRightMouseButton( e)) {
      return;
    }
  }
}
