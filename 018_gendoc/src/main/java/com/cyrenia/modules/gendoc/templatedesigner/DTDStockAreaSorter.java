package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.utils.QuickSorter;

/**
 * This class is a sorter according to the stock area name
 */

final class DTDStockAreaSorter extends QuickSorter
{
	/**
	 * Orders stock areas by the trimmed, upper-cased name of their first section, so case and
	 * surrounding spaces do not affect the order.
	 */
	public boolean lessThan(Object el1, Object el2)
	{
		// Gets the names of two objects and compares them as strings
		String name1 = ((DTDArea)el1).sectionAt(0).getTmplSection().getStockSectionName().trim().toUpperCase();
		String name2 = ((DTDArea)el2).sectionAt(0).getTmplSection().getStockSectionName().trim().toUpperCase();

		// Strictly less, so equal names count as not less in either direction.
		return name1.compareTo(name2) < 0;
	}
}
