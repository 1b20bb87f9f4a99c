/*
 * Adds JCRowSortModel to the tree-table model, but stores only the sort column. The model always
 * reports its data as sorted, auto-sort off and sort order 1, and every other setter does nothing.
 */
package unnamed;

import com.klg.jclass.util.swing.JCRowSortModel;
import com.cyrenia.together.component.twl.TwlDiagram;

public class SortableTableModel extends TwlTreeTableModel implements JCRowSortModel {
	public int sortColumn;

	public SortableTableModel(TwlDiagram twlDiagram) {
		super(twlDiagram);
	}

/* Implements methods for JCRowSortModel */

	public boolean isDataSorted() { return true;}

	public boolean getAutoSort() { return false;}

	public int getSortColumn() { return sortColumn;}

	public int getSortOrder() { return 1;}

	/**
	 * Each index is its own single key; for example, index 3 yields {3}.
	 */
	public int []getKeyColumns(int idx) { return new int[]{idx};}


	public void setDataSorted(boolean data_sorted) { }

	public void setAutoSort(boolean auto_sort) {}

	public void setSortColumn(int sort_col) { sortColumn = sort_col;}

	public void setSortOrder(int sort_order) {}

	public void setKeyColumns(int sort_col, int []sort_cols) {}

	public void toggleSortOrder() {}

}
