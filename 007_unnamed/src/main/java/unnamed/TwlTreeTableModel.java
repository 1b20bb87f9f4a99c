/*
 * Exposes the tree model as a JCTreeTableModel with read-only cells of class String. Columns are
 * counted and indexed over visible columns only, in the order they were added. Each cell value
 * comes from that column's getValue for the node.
 */
package unnamed;

import com.klg.jclass.util.treetable.JCTreeTableModel;
import com.cyrenia.together.component.twl.TwlDiagram;

import java.util.Enumeration;

public class TwlTreeTableModel extends TwlElementTreeModel implements JCTreeTableModel {
	
	public TwlTreeTableModel(TwlDiagram twlDiagram) {
		super(twlDiagram);
	}
	public static Class classForName(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public static Class stringClass;

	public Class getColumnClass(int column) {
		// String's Class is loaded by name once and cached in the static field.
		return stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"));
	}

	public int getColumnCount() {
		return columnCount();
	}

	public String getColumnName(int column) {
		return columnAt(column).getHeader();
	}

	/**
	 * Skips invisible columns while counting, and returns null when the index is past the last
	 * visible column.
	 */
	public TreeColumn columnAt(int index) {
		int i = 0;
		Enumeration e = columnElements();
		while (e.hasMoreElements()) {
			TreeColumn next = (TreeColumn)e.nextElement();
			if (next.isVisible()) {
				if (i == index) {
					return next;
				}
				i++;
			}
		}
		return null;
	}

	public int columnCount() {
		int numberVisible = 0;
		Enumeration e = columnElements();
		while (e.hasMoreElements()) {
			TreeColumn next = (TreeColumn)e.nextElement();
			if (next.isVisible()) {
				numberVisible++;
			}
		}
		return numberVisible;
	}

	public Object getValueAt(Object node, int column) {
		return columnAt(column).getValue(node);
	}

	public boolean isCellEditable(Object node, int column) {
		return false;
	}

	public void setValueAt(Object newValue, Object node, int column) {
	}

}
