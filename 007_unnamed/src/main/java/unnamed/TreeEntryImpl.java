/*
 * Holds a value and a ModelNode given at construction and returns them unchanged from its getters.
 */
package unnamed;

public class TreeEntryImpl implements TreeEntry {
	public Object value;
	public ModelNode node;
	
	public TreeEntryImpl(Object value, ModelNode node) {
		this.value = value;
		this.node = node;
	}
	
	public ModelNode getNode() {
		return node;
	}
	
	public Object getValue() {
		return value;
	}
}
