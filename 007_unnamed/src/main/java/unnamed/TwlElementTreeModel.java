/*
 * A Swing TreeModel that mirrors a TwlDiagram: it registers itself as the diagram's listener and
 * queues each add, change or remove on the event thread. Elements are filed under ElementKey
 * grouping nodes, one level per column whose isTree is true. With the default columns, each
 * element therefore sits under root, then a Developer key. childrenByParent maps the root (the
 * model itself) and each ElementKey to its child Vector. addChild and removeChild keep that map,
 * fire listener events, and prune grouping nodes left empty.
 */
package unnamed;

import com.cyrenia.together.component.twl.TwlDiagram;
import com.cyrenia.together.component.twl.TwlDiagramAdapter;
import com.cyrenia.together.component.twl.TwlElement;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TwlElementTreeModel extends TwlDiagramAdapter implements TreeModel {

	/**
	 * A grouping node identified by column header, value and parent node; two keys are equal only
	 * when all three are equal.
	 */
	static class ElementKey {

		public String getHeader() {
			return header;
		}
		public Object getValue() {
			return value;
		}
		public Object getParent() {
			return parent;
		}

		public ElementKey(Object parent, String header, Object value) {
			this.parent = parent;
			this.header = header;
			this.value = value;
		}

		public boolean equals(Object o) {
			if (! (o instanceof ElementKey)) {
				return false;
			}
			ElementKey other = (ElementKey)o;
			return getHeader().equals(other.getHeader()) &&
				getValue().equals(other.getValue()) &&
				getParent().equals(other.getParent());
		}

		public String toString() {
			return getHeader() + " : " + getValue().toString();
		}

		public String header;
		public Object value;
		public Object parent;
	}

	public Hashtable childrenByParent;
	public Vector listeners;
	public Vector columns;

	public TwlElementTreeModel(TwlDiagram twlDiagram) {
		twlDiagram.addTwlDiagramListener(this);
		listeners = new Vector();
		columns = new Vector();
		childrenByParent = new Hashtable();
		// Seeds the root, which is the model itself, with an empty child list.
		childrenByParent.put(this,new Vector());
		// Order matters: resolvePath nests grouping levels in this order, and the tree-table
		// numbers its visible columns in it too.
		addColumn(new BlankColumn());
		addColumn(new IdColumn());
		addColumn(new DeveloperColumn());
		addColumn(new StartDateColumn());
		addColumn(new PlannedDateColumn());
		addColumn(new PriorityColumn());
		addColumn(new DoneColumn());
	}

	/**
	 * The parent must already have a list. Non-leaf children get their own empty list, and
	 * listeners receive the child's index.
	 */
	public synchronized void addChild(TreePath parent, Object child) {
		Vector children = (Vector)childrenByParent.get(parent.getLastPathComponent());
		children.addElement(child);
		if (!isLeaf(child)) {
			childrenByParent.put(child,new Vector());
		}
		int whichIndex = children.indexOf(child);
		fireNodesInserted(new TreeModelEvent(this,parent,new int[]{whichIndex},new Object[]{child}));
	}

	public void addColumn(TreeColumn column) {
		columns.addElement(column);
	}

	/**
	 * An already registered listener is ignored, so each listener gets one event per change.
	 */
	public void addTreeModelListener(TreeModelListener l) {
		if (!listeners.contains(l)) {
			listeners.addElement(l);
		}
	}

	/**
	 * Finds or creates one grouping node per tree column for the element
	 * and returns the path to the deepest one.
	 */
	public synchronized TreePath resolvePath(Object element) {
		// Example: with DeveloperColumn as the only tree column, the first element whose person is
		// named X creates root → Developer : X and gets that path back; later elements with the
		// same developer reuse it.
		Object currentNode = getRoot();
		Vector childNodes = (Vector)childrenByParent.get(currentNode);
		TreePath currentPath = new TreePath(getRoot());
		Enumeration e = columnElements();
		while (e.hasMoreElements()) {
			TreeColumn column = (TreeColumn)e.nextElement();
			if (column.isTree()) {
				String header = column.getHeader();
				Object value = column.getValue(element);
				Object nextNode = null;
				for (int i = 0; i < childNodes.size(); i++) {
					ElementKey test = (ElementKey)childNodes.elementAt(i);
					if (test.getHeader().equals(header) && test.getValue().equals(value)) {
						nextNode = test;
						break;
					}
				}
				if (nextNode == null) {
					nextNode = new ElementKey(currentNode,header,value);
					addChild(currentPath,nextNode);
				}
				currentNode = nextNode;
				childNodes = (Vector)childrenByParent.get(currentNode);
				currentPath = currentPath.pathByAddingChild(currentNode);
			}
		}
		return currentPath;
	}

	/**
	 * Scans every child list and returns the first node whose list contains current, or null for
	 * the root or an unknown node.
	 */
	public synchronized Object parentOf(Object current) {
		Enumeration e;
		for (e = childrenByParent.keys(); e.hasMoreElements() ;) {
			Object candidate = e.nextElement();
			if (((Vector)childrenByParent.get(candidate)).indexOf(current) >= 0) {
				return candidate;
			}
		}
		return null;
	}

	/**
	 * Climbs parentOf up to the root and returns the path of the element's ancestors without the
	 * element itself, or null when the element is in no list.
	 */
	public synchronized TreePath buildPath(Object element) {
		Vector parents = new Vector();
		Object parent = parentOf(element);
		if (parent == null) {
			return null;
		}
		while (parent != null) {
			parents.insertElementAt(parent,0);
			parent = parentOf(parent);
		}
		return new TreePath(parents.toArray(new Object[parents.size()]));
	}

	/**
	 * Each registered listener is called in registration order with the same event; the other fire
	 * methods work the same way.
	 */
	public synchronized void fireNodesChanged(TreeModelEvent tme) {
		for (int i = 0; i < listeners.size(); i++) {
			((TreeModelListener)listeners.elementAt(i)).treeNodesChanged(tme);
		}
	}

	public synchronized void fireNodesInserted(TreeModelEvent tme) {
		for (int i = 0; i < listeners.size(); i++) {
			((TreeModelListener)listeners.elementAt(i)).treeNodesInserted(tme);
		}
	}

	public synchronized void fireNodesRemoved(TreeModelEvent tme) {
		for (int i = 0; i < listeners.size(); i++) {
			((TreeModelListener)listeners.elementAt(i)).treeNodesRemoved(tme);
		}
	}

	public synchronized void fireStructureChanged(TreeModelEvent tme) {
		for (int i = 0; i < listeners.size(); i++) {
			((TreeModelListener)listeners.elementAt(i)).treeStructureChanged(tme);
		}
	}

	/**
	 * Finds the child of parent at index index.
	 */
	public synchronized Object getChild(Object parent, int index) {
		// An index out of range, which is every index for a leaf, returns null instead of
		// throwing.
		if (index < 0 || index >= getChildCount(parent)) {
			return null;
		}
		else {
			Vector children = (Vector)childrenByParent.get(parent);
			return children.elementAt(index);
		}
	}


	/**
	 * Returns the childcount of parent.
	 */
	public synchronized int getChildCount(Object parent) {
		if (isLeaf(parent) || !(childrenByParent.get(parent) instanceof Vector)) {
			return 0;
		}
		Vector children = (Vector)childrenByParent.get(parent);
		return children.size();
	}

	/**
	 * Finds the index of a child of a parent.
	 * Returns -1 if the parent is a leaf or the child is not found.
	 */
	public synchronized int getIndexOfChild(Object parent, Object child) {
		if (isLeaf(parent)) {
			return -1;
		}
		return ((Vector)childrenByParent.get(parent)).indexOf(child);
	}

	public Object getRoot() {
		return this;
	}

	public Enumeration columnElements() {
		return columns.elements();
	}

	public boolean isLeaf(Object node) {
		// Only the root and ElementKey nodes can have children; every diagram element is a leaf.
		return !(node instanceof ElementKey || this.equals(node));
	}

	/**
	 * Drops the child's own list if it has one, removes it from the parent's list, and fires the
	 * removal with its former index.
	 */
	public synchronized void removeChild(TreePath parentPath, Object child) {
		if (!isLeaf(child)) {
			childrenByParent.remove(child);
		}
		Object parent = parentPath.getLastPathComponent();
		Vector siblings = (Vector)childrenByParent.get(parent);
		int whichIndex = siblings.indexOf(child);
		siblings.removeElement(child);
		fireNodesRemoved(new TreeModelEvent(this,parentPath,new int[]{whichIndex},new Object[]{child}));
		// Prune anything which has no children
		if ((siblings.size() == 0) && !parent.equals(getRoot())) {
			// Recurses upward, so removing the last element under Developer : X also removes that
			// key; the recursion stops at the root.
			removeChild(parentPath.getParentPath(),parent);
		}
	}

	public void removeColumn(TreeColumn column) {
		columns.removeElement(column);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listeners.removeElement(l);
	}

	/**
	 * The parent argument is not used; the child is placed by its column values.
	 */
	public void twlElementAdded(final TwlElement parent, final TwlElement child) {
		SwingUtilities.invokeLater(new Runnable() {
			public synchronized void run() {
				TreePath parentPath = resolvePath(child);
				addChild(parentPath,child);
			}
		});
	}

	public void twlElementObjectChanged(final TwlElement element, final Object oldObject) {
		//IF ROOT, EXIT
		if (element.getTwlParent() == null) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public synchronized void run() {
				TreePath newParentPath = resolvePath(element);
				Object parent = newParentPath.getLastPathComponent();
				// A non-negative index means the element stayed under the same grouping node, so
				// only a change event is fired.
				int index = getIndexOfChild(parent,element);
				if (index < 0) {
					// the element moved: remove it from its old place and add it under the new one
					TreePath pathToRemove = buildPath(element);
					if (pathToRemove == null) {
						return;
					}
					removeChild(pathToRemove,element);
					addChild(newParentPath,element);
				}
				else {
					TreeModelEvent tme = new TreeModelEvent(TwlElementTreeModel.this,newParentPath,new int[]{index},new Object[]{element});
					fireNodesChanged(tme);
				}
			}
		});
	}

	/**
	 * The path comes from the element's current column values, so removal assumes they still match
	 * where the element was filed.
	 */
	public void twlElementRemoved(final TwlElement parent, final TwlElement child) {
		SwingUtilities.invokeLater(new Runnable() {
			public synchronized void run() {
				TreePath parentPath = resolvePath(child);
				removeChild(parentPath,child);
			}
		});
	}

	/**
	 * Edits from the view are ignored.
	 */
	public void valueForPathChanged(TreePath path, Object newValue) {
	}


}
