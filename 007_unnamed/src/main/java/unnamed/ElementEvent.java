/*
 * Exposes the NodePath model that an element change refers to, together with the affected items,
 * indices and values.
 */
package unnamed;

public interface ElementEvent {
	public NodePath getModel();
	
	public String toString();
	
	public Object[] getItems();
	
	public int[] getIndices();
	
	public Object[] getValues();
}
