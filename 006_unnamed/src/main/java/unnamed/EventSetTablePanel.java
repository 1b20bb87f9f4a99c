/*
 * Wraps a JCTreeTable over an EventSetTreeTableModel, with the event set column model, tree icons,
 * single selection and centered Boolean rendering, and offers it through UIComponentService.
 * refreshLayout puts the table into a scroll pane, and getUIComponent hands out that scroll pane,
 * not this panel.
 */
package unnamed;

import com.klg.jclass.swing.JCTreeTable;
import com.cyrenia.openapi.ide.inspector.util.table.BooleanRenderer;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementsComponent;
import com.cyrenia.openapi.ide.util.UIComponentService;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class EventSetTablePanel extends JPanel implements UIComponentService {

	public EventSetTablePanel(RwiElementsComponent eventSetComponent) {
		super(new BorderLayout());

		treeTable = new JCTreeTable(new EventSetTreeTableModel(eventSetComponent));
		EventSetColumnModel eventSetColumnModel = new EventSetColumnModel();
		// Replacing the column model gives the table the three fixed columns and editors of
		// EventSetColumnModel.
		treeTable.setColumnModel(eventSetColumnModel);

		treeTable.setSortable(false);
		treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		treeTable.setRowHeight(23);
		treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		treeTable.setTreeIconRenderer(new EventSetIconRenderer());
		treeTable.setRootVisible(false);

		// Boolean cells use the centered renderer for both the wrapper class and the primitive
		// type; the wrapper class is looked up once and cached in booleanClass.
		treeTable.setDefaultRenderer(booleanClass != null ? booleanClass : ( booleanClass = classForName("java.lang.Boolean")), BooleanRenderer.CENTER_ALIGNED);
		treeTable.setDefaultRenderer(Boolean.TYPE, BooleanRenderer.CENTER_ALIGNED);

		this.refreshLayout();
	}

	public static Class booleanClass;

	public static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// A missing class is rethrown as an unchecked error, so callers need no try block.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public JCTreeTable getTreeTable() {
		return this.treeTable;
	}

	public Component getUIComponent() {
		return this.scrollPane;
	}

	public void refreshLayout() {
		// The viewport is sized to the table's whole preferred size, so the scroll pane's
		// preferred size covers every row; scrollPane is already built because field initializers
		// run before the constructor body.
		this.treeTable.setPreferredScrollableViewportSize(treeTable.getPreferredSize());
		this.scrollPane.setViewportView(this.treeTable);

		this.scrollPane.updateUI();
		this.updateUI();
	}

	public JCTreeTable treeTable;
	public JScrollPane scrollPane = new JScrollPane();
	public int viewportHeight = 180;
	public boolean dirty;

}
