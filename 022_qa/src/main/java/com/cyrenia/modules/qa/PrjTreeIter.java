/*
 * Flattens a PrjTreeItem tree into a list in pre-order (each parent before its children) when
 * built, so callers can walk it by index.
 */
package com.cyrenia.modules.qa;

import java.util.Vector;

class PrjTreeIter
{
	private Vector	items = new Vector();


	public PrjTreeIter(PrjTreeItem root)
	{
		fill(root);
	}

	private void fill(PrjTreeItem item)
	{
		items.addElement(item);
		
		for(int i=0; i<item.numChildren(); i++)
		{
			fill(item.getChild(i));
		}
	}

	public PrjTreeItem getItem(int idx)
	{
		return (PrjTreeItem)items.elementAt(idx);
	}

	public int numItems()
	{
		return items.size();
	}

}
