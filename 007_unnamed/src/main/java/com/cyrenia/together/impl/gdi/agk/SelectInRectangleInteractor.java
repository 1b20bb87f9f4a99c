/*
 * Turns a dragged rectangle into a selection. doIt takes the items the manager reports as
 * intersecting the rectangle, keeps the old selection only while Control is held, adds the items
 * that pass myCheckItem and then lets mySelectionsFilter prune the result. It notifies the manager
 * and repaints only when the set of selected items has actually changed.
 */
package com.cyrenia.together.impl.gdi.agk;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

public class SelectInRectangleInteractor extends DragRectangleInteractor
{
  public int myLaynum = -1;
  public CheckItemCondition myCheckItem = null;
  public SelectionsFilter mySelectionsFilter = null;

  public SelectInRectangleInteractor(Point startPoint, ViewInteractor prevInteractor,
      CheckItemCondition rel,
      SelectionsFilter selectFilter)
  {

    setView(prevInteractor.getView());

    startDrag(startPoint);
    setPrevInteractor(prevInteractor);
    myCheckItem = rel;
    toDispatchMouseReleased = true;
    mySelectionsFilter = selectFilter;
  }

  public void doIt(Rectangle itemRect, int modifiers)
  {
    Manager manager = getManager();
    if (manager == null)
      return;
    Vector vect = manager.allIntersects(itemRect, getView(), true);

    if (vect == null)
      return;

    // The previous items are captured before the selection is rebuilt so that isSelectionChanged
    // can compare against them.
    Vector oldSelectedItems = new Vector();
    Enumeration en = manager.selections();
    while (en.hasMoreElements()) {
      DrawSelection draw = (DrawSelection) en.nextElement();
      if (draw != null)
        oldSelectedItems.addElement(draw.getItem());
    }

    // remove old selections when selecting
    if (!getMouseEvent().isControlDown())
      manager.removeAllSelections(false);

    en = vect.elements();
    while (en.hasMoreElements()) {

      Item item = (Item) en.nextElement();

      // A null condition accepts every intersecting item; check receives null as its second
      // argument.
      if (myCheckItem == null || myCheckItem.check(item, null))
        manager.addSelection(item, getView(), false);
    }

    if (mySelectionsFilter != null)
      mySelectionsFilter.filterSelections(manager);

    if (isSelectionChanged(oldSelectedItems)) {
      manager.selectionChanged();
      manager.repaint();
    }
  }

  private boolean isSelectionChanged(Vector oldSelectedItems)
  {
    Manager manager = getManager();
    // Different counts mean a change; with equal counts, any current item missing from the old
    // list means a change, so {A,B} followed by {B,A} counts as unchanged.
    if (manager.numberOfSelections() != oldSelectedItems.size())
      return true;

    Enumeration en = manager.selections();
    while (en.hasMoreElements()) {
      DrawSelection draw = (DrawSelection) en.nextElement();
      if (!oldSelectedItems.contains(draw.getItem()))
        return true;
    }
    return false;
  }
}
