/*
 * Presents the diagram model as a tree table inside a scroll pane. The view factory wraps the
 * model diagram in a SortableTableModel and builds a JCTreeTable with renderers, a row-bounded
 * selection model and header and column-move handlers. It also creates the TableSelection that
 * createSelection returns. Zoom, layout, visible area and in-place edit are null objects, and the
 * overview is a plain label. Ctrl+R schedules a ClearQueryCommand when the root node's object is
 * an RwiDiagram.
 */
package unnamed;

import com.klg.jclass.swing.JCTreeTable;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.together.component.twl.TwlDiagram;
import com.cyrenia.together.service.gdi.GdiInplaceEdit;
import com.cyrenia.together.service.gdi.GdiLayout;
import com.cyrenia.together.service.gdi.GdiSelection;
import com.cyrenia.together.service.gdi.GdiVisibleArea;
import com.cyrenia.together.service.gdi.GdiZoom;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

public class TreeTableDiagram extends BaseGdiDiagram {
  /**
   * Cached TreePath class, looked up through classForName the first time a view is created.
   */
  public static Class treePathClass;

  public GdiInplaceEdit createInplaceEdit() {
    return NullInplaceEdit.getInstance();
  }

  public GdiLayout createLayout() {
    return NullLayout.getInstance();
  }

  public GdiSelection tableSelection;

  /**
   * tableSelection is only assigned inside createViewComponent, so while it is null the view is
   * built here to obtain it; this method does not keep the component that call returns.
   */
  public GdiSelection createSelection() {
    // the selection is created together with the view component
    if (this.tableSelection == null) {
      createViewComponent();
    }
    return this.tableSelection;
  }

  public GdiVisibleArea createVisibleArea() {
    return NullVisibleArea.getInstance();
  }

  public GdiZoom createZoom() {
    return NullZoom.getInstance();
  }

  public Component createOverviewComponent() {
    return new JLabel("overview", SwingConstants.CENTER);
  }

  public TwlDiagram createTwlDiagram() {
    return new TwlDiagramImpl();
  }

  /**
   * Turns a missing class into NoClassDefFoundError, an unchecked Error, so callers need no try
   * block.
   */
  public static Class classForName(String str) {
    try {
      return Class.forName(str);
    }
    catch (ClassNotFoundException exc) {
      throw new NoClassDefFoundError(exc.getMessage());
    }
  }

  public Component createViewComponent() {

    // getTwlDiagram creates the model diagram on first use and caches it, so the table model and
    // this diagram share one instance.
    final SortableTableModel myModel = new SortableTableModel(this.getTwlDiagram());
    final JCTreeTable treeTable = new JCTreeTable(myModel);
    treeTable.setView(1);
    treeTable.setSelectionModel( new RowBoundSelectionModel(treeTable));

    // The selection returned by createSelection is built from this table; each run of this method
    // replaces it.
    tableSelection = new TableSelection(this, treeTable);
    treeTable.setAutoResizeMode(JCTreeTable.AUTO_RESIZE_ALL_COLUMNS);
    treeTable.setRootVisible(false);
    treeTable.setShowsRootHandles(true);
    treeTable.setSortable(false);
    treeTable.setTreeIconRenderer(new TreeIconRenderer());
    // The TreePath class is resolved only on the first call; later calls reuse the static field.
    treeTable.setDefaultRenderer(treePathClass != null ? treePathClass : (treePathClass = classForName("javax.swing.tree.TreePath")), new CellRenderer());

    treeTable.getColumnModel().addColumnModelListener(
        new TableColumnModelListener() {
          public void columnMoved(TableColumnModelEvent e) {
            // Only moves of the first column are acted on, and the task is deferred with
            // invokeLater so it runs after this event has been handled.
            if (e.getFromIndex() == 0) {
              SwingUtilities.invokeLater( new ColumnMoveTask( e));
            }
          }

          public void columnAdded(TableColumnModelEvent e) {
          }

          public void columnRemoved(TableColumnModelEvent e) {
          }

          public void columnMarginChanged(ChangeEvent e) {
          }

          public void columnSelectionChanged(ListSelectionEvent e) {
          }
        }
    );

    treeTable.getTableHeader().addMouseListener( new HeaderClickFilter( treeTable));

    // Ctrl+R refreshes the diagram
    treeTable.addKeyListener(
      new KeyAdapter() {
        public void keyPressed(KeyEvent keyEvent) {
          // This listener does not consume the event, unlike the scroll pane listener below.
          if (((keyEvent.getModifiers() & KeyEvent.CTRL_MASK) != 0) && keyEvent.getKeyCode() == KeyEvent.VK_R) {
            if(getTwlDiagram().getRootTwlNode().getObject() instanceof RwiDiagram)
              refreshDiagram((RwiDiagram)getTwlDiagram().getRootTwlNode().getObject());
          }
        }
      }
    );

    final CellRenderer cellRenderer = new CellRenderer();
    // One renderer instance is shared by every column present at this point.
    for (int i = 0; i < treeTable.getColumnModel().getColumnCount(); i++) {
      treeTable.getColumnModel().getColumn(i).setCellRenderer(cellRenderer);
    }

    // Deferred with invokeLater so the sizing runs on the event thread after this method returns.
    SwingUtilities.invokeLater( new FirstColumnSizer( treeTable));

    final JScrollPane scroller = new JScrollPane(treeTable);

    scroller.addKeyListener(
      new KeyAdapter() {
        public void keyPressed(KeyEvent keyEvent) {
          if (((keyEvent.getModifiers() & KeyEvent.CTRL_MASK) != 0) && keyEvent.getKeyCode() == KeyEvent.VK_R) {
            if(getTwlDiagram().getRootTwlNode().getObject() instanceof RwiDiagram) {
              keyEvent.consume();
              refreshDiagram((RwiDiagram)getTwlDiagram().getRootTwlNode().getObject());
            }
          }
        }
      }
    );

    // The scroll pane, not the table, is what getViewComponent caches.
    return scroller;
  }

  /**
   * The refresh goes through TaskScheduler as a command rather than touching the diagram here.
   */
  public void refreshDiagram(RwiDiagram diagram) {
    TaskScheduler.getInstance().execute(new ClearQueryCommand(diagram));
  }
}
