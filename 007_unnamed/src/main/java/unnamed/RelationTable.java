/*
 * A table built from a map of string keys to sets of diagram elements. The constructor first finds
 * the largest set to size the rows. It then fills an anonymous model column by column in key-set
 * order, leaving null in the cells below a shorter set. A fresh ElementRenderer draws each cell
 * with the element's $fullName, in blue text when RwiReferenceUtil.hasReference is true for the
 * diagram, and on a light gray background when the cell is empty.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Table with one column per map key, listing the elements of that key's set.
 */

public class RelationTable extends JTable {
  /**
   * Diagram passed to RwiReferenceUtil when cells are coloured.
   */
  public RwiDiagram diagram;

  private class ElementRenderer extends JLabel implements TableCellRenderer {
    public ElementRenderer() {
      setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row, int column) {
      // Null for the cells below the end of a shorter column.
      RwiElement el = (RwiElement) value;

      if (el != null) {
        setText(((RwiPropertyMap) el).getProperty("$fullName"));

        if (isSelected) {
          setForeground(table.getSelectionForeground());
          setBackground(table.getSelectionBackground());
        }
        else {
          setForeground(table.getForeground());
          setBackground(table.getBackground());
        }
        // Checked after the selection colours, so a referenced element keeps blue text even when
        // selected.
        if (RwiReferenceUtil.hasReference(getDiagram(RelationTable.this), el)) {
          this.setForeground(Color.blue);
        }
      }
      else {
        // Only the background is set; because each cell gets a new renderer, no earlier text is
        // left over.
        setBackground(Color.lightGray);
      }

      return this;
    }
  }

  /**
   * Static accessor that the inner renderer uses to reach the enclosing table's diagram.
   */
  public static RwiDiagram getDiagram(RelationTable relTable) {
    return relTable.diagram;
  }

  public RelationTable(HashMap hash, RwiDiagram diagr) {
    super();
    diagram = diagr;
    int maxRow = 0;

    // Counts each set by iterating it, and the largest count becomes the row total. For example,
    // A→{x, y, z} and B→{w} give 3 rows, with B's last two cells null.
    for (Iterator allKeys = hash.keySet().iterator(); allKeys.hasNext(); ) {
      String key = (String) allKeys.next();
      HashSet val = (HashSet) hash.get(key);

      int size = 0;

      for (Iterator it = val.iterator(); it.hasNext(); ) {
        size++;

        it.next();
      }

      maxRow = Math.max(maxRow, size);
    }

    // Final copy so the anonymous model's initializer can read it.
    final int rowTotal = maxRow;

    AbstractTableModel m = new AbstractTableModel() {
      public int rows = 0;
      public String[] columnNames;
      public Object[][] objs;

      {
        rows = rowTotal;
        columnNames = new String[hash.size()];
        objs = new Object[rowTotal][hash.size()];

        // start with empty cells

        for (int i = 0; i < rowTotal; i++) {
          for (int j = 0; j < hash.size(); j++) {
            objs[i][j] = null;
          }
        }

        int columnCount = 0;

        // Column order is the key-set order of the map, which HashMap does not define; it matches
        // the first pass because the same map is iterated again.
        for (Iterator it = hash.keySet().iterator(); it.hasNext(); ) {
          String key = (String) it.next();
          columnNames[columnCount] = key;

          HashSet vals = (HashSet) hash.get(key);
          int rowCount = 0;

          for (Iterator itVals = vals.iterator(); itVals.hasNext(); ) {
            objs[rowCount][columnCount] = itVals.next();
            rowCount++;
          }

          columnCount++;
        }
      }

      public int getColumnCount() {
        return columnNames.length;
      }

      public String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
      }

      public int getRowCount() {
        return rows;
      }

      // Indexes outside the array give null instead of throwing.
      public Object getValueAt(int rowIndex, int columnIndex) {
        try {
          return objs[rowIndex][columnIndex];
        }
        catch (Exception ex) {
          return null;
        }
      }
    };

    getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    setColumnSelectionAllowed(false);
    setRowSelectionAllowed(false);
    // Turns on cell selection; with the multiple-interval mode set above, several ranges of cells
    // can be selected.
    setCellSelectionEnabled(true);
    this.setModel(m);
  }

  /**
   * A new renderer is made for every cell request.
   */
  public TableCellRenderer getCellRenderer(int row, int col) {
    return new ElementRenderer();
  }
}
