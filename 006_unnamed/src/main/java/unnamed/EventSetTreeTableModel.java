/*
 * Tree table model that turns the property sets of an RwiElementsComponent into rows: one row per
 * property set, with its event name properties as child rows. Row nodes are EventSetRowNode
 * instances whose value lists hold IdeInspectorProperty objects, read and written by column index.
 * The model listens to its source and, on any property change, rebuilds the whole tree on the
 * Swing event thread and reloads it.
 */
package unnamed;

import com.klg.jclass.util.treetable.JCTreeTableModel;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementsComponent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class EventSetTreeTableModel extends DefaultTreeModel implements JCTreeTableModel, PropertyChangeListener {

	public EventSetTreeTableModel(RwiElementsComponent eventSetComponent) {
		super(new DefaultMutableTreeNode());
		// rootNode is already set here because field initializers run before the constructor body;
		// the node given to super is replaced at once.
		this.setRoot(rootNode);
		source = eventSetComponent;
		this.rebuildNodes();
		source.addPropertyChangeListener(this);
	}

	public Object getChild(Object parent, int index) {
		return parent instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) parent).getChildAt(index) : null;
	}

	public int getChildCount(Object parent) {
		return parent instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) parent).getChildCount() : -1;
	}

	public static Class propertyClass;

	public static void reloadFromSource(EventSetTreeTableModel model) {
		model.refreshModel();
	}

	public static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public Class getColumnClass(int column) {
		return propertyClass != null ? propertyClass
				: (propertyClass = classForName("com.cyrenia.openapi.ide.inspector.IdeInspectorProperty"));
	}

	public int getColumnCount() {
		// The count comes from the first event set row, for example 3 when it holds name, unicast
		// and fire methods, since event names sit in child rows; an empty tree gives 0.
		return this.rootNode != null && !this.rootNode.isLeaf() ? ((EventSetRowNode) this.rootNode.getFirstChild()).getValueCount() : 0;
	}

	public String getColumnName(int column) {
		return "";
	}

	public int getIndexOfChild(Object parent, Object child) {
		return parent instanceof DefaultMutableTreeNode && child instanceof TreeNode
				? ((DefaultMutableTreeNode) parent).getIndex((TreeNode) child)
				: -1;
	}

	public Object getValueAt(Object node, int column) {
		if (node instanceof EventSetRowNode) {
			// A column past the node's values gives null, so event name rows, which hold one
			// value, show empty cells beyond column 0.
			IdeInspectorProperty property = (IdeInspectorProperty) ((EventSetRowNode) node).getValue(column);
			if (property != null) {
				return property.getValue();
			}
		}

		return null;
	}

	public boolean isCellEditable(Object node, int column) {
		if (node instanceof DefaultMutableTreeNode) {
			// Only the unicast and fire methods columns (1 and 2) can be edited, and only on rows
			// with children; an event set without event names is a leaf and stays read-only too.
			return column != 1 && column != 2 ? false : !((DefaultMutableTreeNode) node).isLeaf();
		} else {
			return false;
		}
	}

	public boolean isLeaf(Object node) {
		return node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) node).isLeaf() : false;
	}

	public void propertyChange(PropertyChangeEvent event) {
		// The rebuild is deferred to the Swing event thread, and each change event queues its own
		// full rebuild.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				EventSetTreeTableModel.reloadFromSource(EventSetTreeTableModel.this);
			}
		});
	}

	private void rebuildNodes() {
		this.rootNode.removeAllChildren();

		int i;
		for (i = 0; i < this.source.getRwiElementsPropertySets().length; ++i) {
			IdeInspectorPropertySetComponent propertySet = this.source.getRwiElementsPropertySets()[i];
			EventSetRowNode eventSetRowNode = new EventSetRowNode();
			IdeInspectorProperty[] visibleProperties = propertySet.getVisibleProperties();

			// event name properties become child rows, all others are columns of the event set row
			for (int j = 0; j < visibleProperties.length; ++j) {
				// A name starting with $eventNames, such as $eventNames0, goes to a new child row;
				// a null name counts as an ordinary column value.
				if (visibleProperties[j].getName() == null || !visibleProperties[j].getName().startsWith("$eventNames")) {
					eventSetRowNode.addValue(visibleProperties[j]);
				} else {
					EventSetRowNode eventNameNode = new EventSetRowNode();
					eventNameNode.addValue(visibleProperties[j]);
					eventSetRowNode.add(eventNameNode);
				}
			}

			this.rootNode.add(eventSetRowNode);
		}

	}

	public void setValueAt(Object value, Object node, int column) {
		if (node instanceof EventSetRowNode) {
			IdeInspectorProperty property = (IdeInspectorProperty) ((EventSetRowNode) node).getValue(column);
			if (property != null) {
				property.setValue(value);
			}
		}

	}

	public EventSetRowNode rootNode = new EventSetRowNode();
	public RwiElementsComponent source;

	private void refreshModel() {
		this.rebuildNodes();
		// reload tells listeners the whole structure under the root changed, so the table redraws
		// every row.
		this.reload(this.rootNode);
	}

}
