/*
 * Tree node that carries, next to its user object, an ordered list of cell values indexed by table
 * column.
 */
package unnamed;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class EventSetRowNode extends DefaultMutableTreeNode {

	public EventSetRowNode() {
		super();
	}

	public EventSetRowNode(Object userObject) {
		super(userObject);
	}

	public void addValue(Object value) {
		this.values.add(value);
	}

	public int getValueCount() {
		return this.values.size();
	}

	public Object getValue(int index) {
		// Columns past the end yield null rather than an exception.
		return index < this.values.size() ? this.values.elementAt(index) : null;
	}

	public Vector values = new Vector();
}
