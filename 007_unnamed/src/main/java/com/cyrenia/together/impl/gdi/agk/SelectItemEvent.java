/*
 * Carries data for selection notifications: a selection list, a count and one selected item, each
 * set and read through a matching accessor. Nothing here links myNumSelected to the size of
 * mySelections, so callers set each of them separately.
 */
package com.cyrenia.together.impl.gdi.agk;

import java.util.Vector;

public class SelectItemEvent
{
  public Vector mySelections;
  public int myNumSelected = 0;
  public Item mySelectedItem = null;

  public int getNumSelected()
  {
    return myNumSelected;
  }

  public Item getSelectedItem()
  {
    return mySelectedItem;
  }

  public Vector getSelections()
  {
    return mySelections;
  }

  public void setNumSelected(int numSelected)
  {
    myNumSelected = numSelected;
  }

  public void setSelectedItem(Item selectedItem)
  {
    mySelectedItem = selectedItem;
  }

  public void setSelections(Vector selections)
  {
    mySelections = selections;
  }

}
