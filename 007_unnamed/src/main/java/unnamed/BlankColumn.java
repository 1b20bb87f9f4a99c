/*
 * A visible, non-tree column whose header and every cell value are the empty string; both of its
 * setters do nothing.
 */
package unnamed;

public final class BlankColumn implements TreeColumn {

	public String getHeader() {
		return "";
	}
	public Object getValue(Object element) {
		return "";
	}
	public boolean isTree() {
		return false;
	}
	public boolean isVisible() {
		return true;
	}
	public void setEditable(boolean editable) {
	}
	public void setSortable(boolean sortable) {
	}
}
