package com.klg.jclass.chart;

import java.awt.Dimension;
import java.awt.Font;
import java.util.List;
import java.util.Vector;

/**
 * Legend that reshapes the per-group item lists to honour a requested row or column count, then
 * lets JCGridLegend lay out the result. A count of -1 or less means "not set".
 */
public class JCMultiColLegend extends JCGridLegend {

	public JCMultiColLegend() {
		super();
	}

	/**
	* Take all elements from inner list and add them to outer list.
	* The inner list is removed from outer list.
	*/
	public void contractItemList (List finalList, List list1, List pList, int index) {
		for (int i=0; i<list1.size(); i++) {
			finalList.add(list1.get(i));
		}

		pList.remove(index);
	}

	/** Return value for number of columns.
	*  @return number of columns
	*/
	public int getNumColumns() {
		return numColumns;
	}

	/** Return value for number of rows.
	*  @return number of rows
	*/
	public int getNumRows() {
		return numRows;
	}

	/** Internal method for layout.
	* There are some pathological cases when performing a layout and
	* in these cases the algorithm will be substituted with the
	* JCGridLegend algorithm.
	*/
	public Dimension layoutLegend(List items, boolean horiz,
								 Font f) {
		// Mutates items and the lists inside it: splits groups, merges groups, removes title slots
		// and truncates rows.
		boolean legendItems = false;
		boolean hasTitle = false;
		int eachRow[] = null;
		int extraCell = -1;
		int numCols;
		int numRs;
		if (items.size() == 0)
			return super.layoutLegend(items, horiz, f);

		if (horiz) {
			numCols = numColumns;
			numRs = numRows;
		}
		else  {
			// In vertical orientation rows and columns swap roles, so the rest of the layout works
			// in horizontal terms.
			numCols = numRows;
			numRs = numColumns;
		}

		// check for a groupTitle
		for (int count = 0; count<items.size(); count++) {
			JCLegendItem item = null;
			List list = (List)items.get(count);

			if (list.size()>0) {
				item = (JCLegendItem)list.get(0);
				legendItems = true;
			}

			if (item == null)
				continue;

			// Ignore items that are titles but don't have any height or width
			if (isTitleItem(item) && !(item.textDim.height == 0 || item.textDim.width == 0)) {
				hasTitle = true;
				break;
			}
		}

		if (!legendItems)
			return super.layoutLegend(items, horiz, f);

		// With no visible title anywhere, or with only one row, every group loses its first slot.
		if (!hasTitle || numRs == 1)
			for (int count = 0; count<items.size(); count++) {
				List list = (List)items.get(count);
				if (list.size()>0)
					list.remove(0);
			}

		// With title and only one row, we just ignore the title
		if (hasTitle && numRs == 1)
			hasTitle = false;

		if (numCols > 0) {

			if (numCols > items.size()) {

				// There are more columns then groups

				eachRow = new int[items.size()];

				int totalLength = 0;
				int total = 0;

				//check lengths
				for (int count = 0; count<eachRow.length; count++)
					totalLength += ((List)items.get(count)).size() - (hasTitle?1:0);

				//check sizes
				for (int count = 0; count<eachRow.length; count++) {
					int len = ((List)items.get(count)).size();

					// If there is a title, it is not counted
					if (hasTitle)
						len--;

					// Integer division is done before Math.round, so the share is truncated. For
					// example, 3 items out of 7 with 4 columns gives 12/7 = 1. totalLength shrinks
					// as groups are consumed, so later groups share the leftover columns.
					eachRow[count] = (totalLength > 0) ? Math.round((len*numCols)/totalLength) : 0;

					// make sure there is at least one item
					if (eachRow[count] == 0) eachRow[count] = 1;
					else if ((eachRow[count] + total) > numCols) {
						// make sure we don't go over
						eachRow[count] = (numCols - total);
					}

					total += eachRow[count];
					totalLength -= len;
				}

				int count = 0;

				for (int count1 = 0; count1 < items.size(); count1++) {
					List list = (List)items.get(count1);
					int bsize = list.size();
					// ignore the title
					if (hasTitle)
						bsize--;

					// find the number of rows
					int cntr = (int)Math.ceil(bsize  / (float)eachRow[count]);

					// make sure there is a vertical spacer
					cntr++;

					// items past cntr are moved out, so the index stays fixed
					for (int count2 = cntr; count2 < list.size();) {
						List list1 = new Vector();
						int cnt4 = (hasTitle)?1:0;

						// add a title item if needed
						if (hasTitle) {
							JCLegendItem lItem = new JCLegendItem();
							lItem.contents = new String("");
							lItem.textDim = new Dimension(0, 0);
							list1.add(lItem);

						}

						while(cnt4 < cntr && count2 < list.size()) {
							JCLegendItem lItem = (JCLegendItem)list.get(count2);
							list.remove(count2);
							list1.add(lItem);
							cnt4++;
						}

						// The new column is inserted right after its source. count1 is advanced so
						// the outer loop skips it, while count still indexes eachRow by the
						// original group.
						items.add(count1+1, list1);
						count1++;
					}
					count++;
				}
			}

			else if (numCols < items.size()) {
				// There are fewer columns then groups

				extraCell = items.size() - numCols;

				// Special case need to handle
				if (numCols == 1) {
					// we will paste all the items together
					while (items.size()>1)
						contractItemList ((List)items.get(0), (List)items.get(1), items, 1);
				}
				else {
					// Merges the two smallest groups, extraCell times, so the group count drops to
					// numCols. The later group is folded into the earlier one to keep order.
					for (int count1 = 0; count1 < extraCell; count1++) {
						// find two smallest groups
						int min = Integer.MAX_VALUE;
						int sindex = -1;

						for (int count = 0; count<items.size(); count++) {
							List list = (List)items.get(count);
							if (list.size()<min) {
								min = list.size();
								sindex = count;
							}
						}

						int nextMin = Integer.MAX_VALUE;
						int nextSindex = -1;

						for (int count = 0; count<items.size(); count++) {
							List list = (List)items.get(count);
							if (list.size()<nextMin && count != sindex) {
								nextMin = list.size();
								nextSindex = count;
							}
						}

						if (sindex < nextSindex)
							contractItemList ((List)items.get(sindex), (List)items.get(nextSindex), items, nextSindex);
						else
							contractItemList ((List)items.get(nextSindex), (List)items.get(sindex), items, sindex);
					}
				}
			}
		}

		if (numRs > 0) {

			if (numCols <= 0) {

				// No column count: split each group into columns of numRs rows

				for (int count1 = 0; count1 < items.size(); count1++) {
					List list = (List)items.get(count1);

					for (int count2 = numRs; count2 < list.size();) {
						List list1 = new Vector();
						int cnt4 = (hasTitle)?1:0;
						// add a title item if needed
						if (hasTitle) {
							JCLegendItem lItem = new JCLegendItem();
							lItem.contents = new String("");
							lItem.textDim = new Dimension(0, 0);
							list1.add(lItem);

						}

						while(cnt4 < numRs && count2 < list.size()) {
							JCLegendItem lItem = (JCLegendItem)list.get(count2);
							list.remove(count2);
							list1.add(lItem);
							cnt4++;
						}

						items.add(count1+1,list1);
						count1++;
					}
				}
			}
			else {
				// Chop all the lists to the specified row length
				for (int count1 = 0; count1 < items.size(); count1++) {
					List list = (List)items.get(count1);
					// When both counts are set, items past numRs in each column are dropped and
					// not shown.
					for (int count = numRs; count < list.size();) {
						list.remove(count);
					}
				}
			}
		}

		return super.layoutLegend(items, horiz, f);
	}

	/** Specify the number of columns to be used for the legend.
	 *
	 *  @param newVal	the number of columns in the legend.
	 */
	public void setNumColumns(int newVal) {
		numColumns = newVal;
		setChanged (true, 2);
	}

	/** Specify the number of rows to be used for the legend.
	 *
	 *  @param newVal	the number of rows in the legend.
	 */
	public void setNumRows(int	newVal) {
		numRows = newVal;
		setChanged (true, 2);
	}

	protected int numRows = -1;
	protected int numColumns = -1;
}
