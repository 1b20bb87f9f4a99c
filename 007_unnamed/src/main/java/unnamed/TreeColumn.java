/*
 * One table column: its header, its value per element, a tree-grouping flag, its visibility and
 * two setters.
 */
package unnamed;

public interface TreeColumn {

	public String getHeader();

	public Object getValue(Object element);

	public boolean isTree();

	public boolean isVisible();

	public void setEditable(boolean editable);

	public void setSortable(boolean sortable);

}
