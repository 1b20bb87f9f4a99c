package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.component.inspector.InspectorNodeUI;
import com.cyrenia.together.component.twl.TwlDiagram;
import com.cyrenia.together.component.twl.TwlElement;

import java.awt.Component;
import java.awt.Point;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

/**
 * Tree-based inspector that forwards inspector node events to its own ModelChangeListeners as
 * DiagramInputEvents; the callback names itemAdded, itemRemoved and itemChanged carry activation,
 * popup and selection respectively.
 */
public class Navigator extends BasicInspector implements DiagramController, Navigator2, ModelListener, ElementContainer {

	/**
	 * Written to the root node as "view.expandLevel" when the node UI is rebuilt.
	 */
	public int expandLevel = 0;
	/**
	 * Also returned by isEditable and written to the root node as "rootShown" on rebuild.
	 */
	public boolean rootShown = true;
	public ThemedTreeCellRenderer selectionListener = null;
	public javax.swing.JTree tree;
	/**
	 * Created lazily by the first non-null addViewListener and set back to null by dispose.
	 */
	public Vector listeners2;
	/**
	 * Only 1 or 2 once set through setMode; returned by getItemCount.
	 */
	public int selectionMode = 1;
	private TreeExpansionListener expansionListener;

	/**
	 *  Construct a <code>Navigator</code>
	 */
	public Navigator() {
		// Defaults to expand level 0 with the root node shown.
		this(0, true);
	}

	/**
	 *  Construct a <code>Navigator</code>.
	 * @param i   the expand level
	 * @param v   whether the root node is shown
	 */
	public Navigator(int i, boolean v) {
		super(null, new InspectorNodeFactory());
		// Registers itself with the base inspector so node events arrive here; dispose removes it
		// again.
		super.addModelListener(this);
		expandLevel = i;
		rootShown = v;
	}

	/**
	 *  Fires an activation for the first node of the event.
	 */
	public void itemAdded(NodesEvent e) {
		// Reads element 0 without checking, so an empty or null node array throws here.
		Diagnostic.trace("Navigator", "Action performed for " + e.getNodes()[0]);
		// Only the first node is activated; any further nodes in the event are ignored.
		if (e.getNodes()[0] instanceof UINode) {
			fireNodesActivated(new UINode[] {
				e.getNodes()[0]});
		} else {
			Diagnostic.trace("Navigator", "Selected node is not an instance of NavigatorNode");
		}
	}

	/**
	 *  Adds a listener for the node events of this navigator.<br>
	 *
	 *@param  listener  The listener
	 */
	public synchronized void addViewListener(ModelChangeListener listener) {
		// A null listener is silently ignored rather than stored.
		if (listener != null) {
			if (listeners2 == null) {
				listeners2 = new java.util.Vector();
			}
			listeners2.addElement(listener);
		}
	}

	/**
	 *  Not implemented.
	 *
	 *@param  item  The <code>UINode</code> to add to the navigator selection.
	 */
	public void selectItem(UINode item) {
		System.out.println("NavigatorImpl.addToNavigatorSelection: method not implemented");
	}

	/**
	 *  Not implemented.
	 */
	public void refresh() {
		System.out.println("NavigatorImpl.clearNavigatorSelection: method not implemented");
	}

	/**
	 *  Collapse the sub-tree with <code>item</code> node as root in the navigator.
	 *
	 *@param  item  The <code>UINode</code> to collapse in the navigator.
	 */
	public void addItem(UINode item) {
		if (getNodeUI() instanceof TreeNodeUI) {
			((TreeNodeUI) getNodeUI()).collapseNode(item);
		}
	}

	/**
	 *  Disposes this navigator.
	 */
	public void dispose() {
		// Only set when showComponent installed a new renderer, so a renderer that was already
		// themed is not detached.
		if (selectionListener != null) {
			selectionListener.detachListener();
		}
		if (listeners2 != null) {
			listeners2.removeAllElements();
			listeners2 = null;
		}
		if (tree != null && expansionListener != null) {
			tree.removeTreeExpansionListener(expansionListener);
		}
		tree = null;
		// Unregistered before the base class is disposed so no event reaches this half-disposed
		// navigator.
		super.removeModelListener(this);
		super.dispose();
	}

	/**
	 *  Expands the sub-tree with <code>item</code> node as root in the navigator.
	 *
	 *@param  item  The <code>UINode</code> to expand in the navigator
	 */
	public void removeItem(UINode item) {
		if (getNodeUI() instanceof TreeNodeUI) {
			((TreeNodeUI) getNodeUI()).expandNode(item);
		}
	}

	/**
	 *  Fire the nodes that have been activated.
	 */
	public void fireNodesActivated(UINode[] nodes) {
		// Every listener receives the same event instance; none is built when no listener is
		// registered.
		DiagramInputEvent e = null;
		if (listeners2 != null) {
			// The size is read on every pass without locking, so listeners added or removed while
			// firing change the iteration.
			for (int i = 0; i < listeners2.size(); i++) {
				ModelChangeListener listener = (ModelChangeListener) listeners2.elementAt(i);
				//don't create event until necessay
				if (e == null) {
					e = new DiagramInputEvent(this, null, null, nodes);
				}
				listener.nodesActivated(e);
			}
		}
	}

	/**
	 *  Fire the popup menu that have been activated.
	 */
	public void firePopupMenu(Component comp, Point point, UINode[] nodes) {
		DiagramInputEvent e = null;
		if (listeners2 != null) {
			for (int i = 0; i < listeners2.size(); i++) {
				ModelChangeListener listener = (ModelChangeListener) listeners2.elementAt(i);
				//don't create event until necessay
				if (e == null) {
					e = new DiagramInputEvent(this, comp, point, nodes);
				}
				listener.showPopupMenu(e);
			}
		}
	}

	/**
	 *  Fire the nodes that have been selected.
	 */
	public void fireNodesSelected(UINode[] nodes) {
		DiagramInputEvent e = null;
		if (listeners2 != null) {
			for (int i = 0; i < listeners2.size(); i++) {
				ModelChangeListener listener = (ModelChangeListener) listeners2.elementAt(i);
				//don't create event until necessay
				if (e == null) {
					e = new DiagramInputEvent(this, null, null, nodes);
				}
				listener.nodesSelected(e);
			}
		}
	}

	public java.awt.Component getTreeComponent() {
		return tree;
	}

	/**
	 * Null when the model is absent or not a NavigatorContext.
	 */
	public NavigatorContext getModel() {
		if (super.getModel() instanceof NavigatorContext) {
			return (NavigatorContext) super.getModel();
		}
		return null;
	}

	/**
	 *  Returns the selected nodes; entries that are not <code>UINode</code>s stay null.
	 */
	public UINode[] getSelectedItems() {
		// Returns null, not an empty array, when nothing is selected.
		UINode[] selNodes = getSelectedNodes();
		UINode[] nodes = null;
		if ((selNodes != null) && (selNodes.length > 0)) {
			nodes = new UINode[selNodes.length];
			for (int i = 0; i < selNodes.length; i++) {
				if (selNodes[i] instanceof UINode) {
					nodes[i] = selNodes[i];
				}
			}
		}

		return nodes;
	}

	/**
	 * Returns the selection mode, not a count of items.
	 */
	public int getItemCount() {
		return selectionMode;
	}

	/**
	 *  Fires the popup menu for the first node of the event.
	 */
	public void itemRemoved(NodesEvent e) {
		// Reads element 0 without checking, so an empty node array throws; only the first node
		// gets the popup.
		if (e.getNodes()[0] instanceof UINode) {
			firePopupMenu(e.getComponent(), e.getLocation(), new UINode[] {
				e.getNodes()[0]});
		} else {
			Diagnostic.trace("Navigator", "Selected node is not an instance of NavigatorNode");
		}
	}

	public boolean containsItem(UINode item) {
		// The collapsed state is computed but discarded, so this always returns true.
		if (getNodeUI() instanceof TreeNodeUI) {
			((TreeNodeUI) getNodeUI()).isNodeCollapsed(item);
		}
		return true;
	}

	public boolean isExpanded(UINode item) {
		if (getNodeUI() instanceof TreeNodeUI) {
			return ((TreeNodeUI) getNodeUI()).isNodeExpanded(item);
		}
		return false;
	}

	public boolean isEditable() {
		return rootShown;
	}

	/**
	 *  Add this navigator to <code>Component</code> <code>c</code>.
	 *
	 *@param  c  The component
	 */
	public void showComponent(Component c) {
		InspectorNodeUI nui = getNodeUI();
		if (nui instanceof TreeNodeUI) {
			if (tree != null && expansionListener != null) {
				tree.removeTreeExpansionListener(expansionListener);
			}
			tree = ((TreeNodeUI) nui).getJTree();
			if (tree != null) {
				// a node opened in the tree is an expansion of the diagram views shown by this
				// navigator: they build its children
				expansionListener = new TreeExpansionListener() {
					public void treeExpanded(TreeExpansionEvent e) {
						Object node = e.getPath().getLastPathComponent();
						if (listeners2 == null || !(node instanceof InspectorTreeNode)
								|| !(((InspectorTreeNode) node).getItem() instanceof TwlElement)) {
							return;
						}
						for (int i = 0; i < listeners2.size(); i++) {
							if (listeners2.elementAt(i) instanceof DiagramComponent) {
								((DiagramComponent) listeners2.elementAt(i)).expandNode(((InspectorTreeNode) node).getItem());
							}
						}
					}

					public void treeCollapsed(TreeExpansionEvent e) {
					}
				};
				tree.addTreeExpansionListener(expansionListener);
				// Selects the tree root so the tree never opens with an empty selection.
				tree.getSelectionModel().addSelectionPath(new TreePath(tree.getModel().getRoot()));
			}
			// Installs the themed renderer only when another renderer is in place, so repeated
			// calls keep one instance.
			if (!(((TreeNodeUI) nui).getTreeCellRenderer() instanceof ThemedTreeCellRenderer)) {
				selectionListener = new ThemedTreeCellRenderer();
				((TreeNodeUI) nui).setTreeCellRenderer(selectionListener);
			}
		}

		// Runs after the tree and renderer are set up so the shown component already carries them.
		super.showComponent(c);
	}

	/**
	 *  Not implemented.
	 *
	 *@param  item  The <code>UINode</code> to remove from the navigator selection.
	 */
	public void expandItem(UINode item) {
		System.out.println("NavigatorImpl.removeFromNavigatorSelection: method not implemented");
	}

	/**
	 *  Removes a listener for the node events of this navigator.<br>
	 *
	 *@param  listener  The listener.
	 */
	public synchronized void removeViewListener(ModelChangeListener listener) {
		if (listener != null) {
			if (listeners2 != null) {
				listeners2.removeElement(listener);
			}
		}
	}

	/**
	 *  Fires the selection of the <code>UINode</code>s among the event's nodes.
	 */
	public void itemChanged(NodesEvent e) {
		// An empty or null node list fires an empty selection, which listeners can take as
		// clearing it.
		if (e.getNodes() == null || e.getNodes().length == 0) {
			fireNodesSelected(new UINode[0]);
		} else {
			java.util.Vector nodes = new java.util.Vector();
			for (int i = 0; i < e.getNodes().length; i++) {
				if (e.getNodes()[i] instanceof UINode) {
					nodes.addElement(e.getNodes()[i]);
				}
			}

			// When nodes exist but none is an UINode, nothing is fired and the previous
			// selection stands.
			if (nodes.size() > 0) {
				UINode[] selectedItems = new UINode[nodes.size()];
				for (int i = 0; i < nodes.size(); i++) {
					selectedItems[i] = (UINode) nodes.elementAt(i);
				}
				fireNodesSelected(selectedItems);
			}
		}
	}

	/**
	 *  Set the data the view works on.
	 *
	 *@param  model  The data.
	 */
	public void setModel(TwlDiagram model) {
		super.setModel((EditableTreeModel) model);
	}

	public void setModel(NavigatorModel model) {
		super.setModel(model);
	}

	/**
	 *  Controls the visibility of the node corresponding to the root of the model.
	 *
	 *@param  v  The new visible value.
	 */
	public void setVisible(boolean v) {
		rootShown = v;
	}

	/**
	 *  Sets the selection mode; only 1 and 2 are accepted.
	 */
	public void setMode(int mode) {
		// Any other value throws, and the current mode is left unchanged.
		if (mode != 1 && mode != 2) {
			throw new IllegalArgumentException("Selection mode can not be " + mode);
		}
		selectionMode = mode;
	}

	/**
	 *  Passes the view settings to the model's root node before rebuilding the UI.
	 */
	public void rebuildNodeUI(Object newModel) {
		// Properties are written to the current model's root before the base rebuild so the new UI
		// picks them up; with no model they are skipped.
		if (super.getModel() != null) {
			super.getModel().getRootNode().setProperty("view.UI", "newTreeViewNodeUI");
			super.getModel().getRootNode().setProperty("view.expandLevel", new Integer(expandLevel));
			super.getModel().getRootNode().setProperty("view.selectionMode", new Integer(selectionMode));

			// Stored as a Boolean object because setProperty takes objects.
			Boolean bVal = (rootShown ? Boolean.TRUE : Boolean.FALSE);
			super.getModel().getRootNode().setProperty("rootShown", bVal);
		}
		super.rebuildNodeUI(newModel);
	}

	/** Adds the element's node (its "NodeID") to the tree's selection. */
	public void addElement(TwlElement element) {
		if (element instanceof UINode && getNodeUI() != null) {
			getNode(((UINode) element).getAttribute("NodeID"));
		}
	}

	/** Selects the element's node alone; null clears the selection. */
	public void setElement(TwlElement element) {
		if (element == null) {
			if (tree != null) {
				tree.clearSelection();
			}
		} else {
			addElement(element);
		}
	}

	/** The selected nodes (an empty array when none). */
	public UINode[] getItems() {
		UINode[] items = getSelectedItems();
		return items == null ? new UINode[0] : items;
	}
}
