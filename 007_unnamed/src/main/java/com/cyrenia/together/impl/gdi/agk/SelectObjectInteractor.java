package com.cyrenia.together.impl.gdi.agk;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;

/**
 * Interactor that selects items under the mouse. A press on a handle of a selection starts a
 * move or resize, a press on an item with an interactor of its own starts that one, a press on an
 * item selects it (shift or control add to the selection), a press on empty space starts a
 * rubber band; a double click runs the default action, a second click on the selected item opens
 * its inplace editor. Subclasses decide what each step does.
 */
public abstract class SelectObjectInteractor extends ViewInteractor
    implements MouseListener, MouseMotionListener {
  public Item myLastSelectedItem = null;
  public boolean toInvokeInplace = false;
  /** Where the press that armed the inplace editor was (view coordinates). */
  public Point myInplacePoint = null;

  /**
   * Handles a press before the selecting starts (drawing modes); true when it took the press.
   */
  public boolean processMousePressed(MouseEvent e) {
    return false;
  }

  public abstract Item getItemUnderPoint(Point point, boolean onlySensitive);

  public abstract void runMoveResizeInteractor(DrawSelection selection, int ch, Point prevPoint);

  public abstract void runSelectInRectangleInteractor(Point prevPoint);

  public boolean runObjectInteractor(Item obj, Point prevPoint) {
    return false;
  }

  public boolean addShiftSelection(Item focusedItem, Item selectedItem) {
    getManager().addSelection(selectedItem, getView(), true);
    return false;
  }

  public boolean canBeAddToSelected(Item selectedItem) {
    return true;
  }

  public void processDoubleClick(MouseEvent e) {
  }

  public void processInplace(Item selectedItem) {
  }

  public void rightButtonPressed(MouseEvent e) {
  }

  /**
   * Shows the focus marker on the item under the pointer.
   */
  public void setFocusedSelection(MouseEvent e) {
    if (getManager() == null) {
      return;
    }
    Item item = getItemUnderPoint(e.getPoint(), true);
    getManager().setFocusedSelection(getView(), item, false);
  }

  /**
   * Tells the manager's listener that the set of selected items changed.
   */
  public void selectionChanged() {
    if (getManager() != null) {
      getManager().selectionChanged();
    }
  }

  /**
   * The selection whose handle or body lies under the point, with the hit code in code[0].
   */
  public DrawSelection findSelectionHandle(Point p, int[] code) {
    for (Enumeration en = getManager().selections(); en.hasMoreElements(); ) {
      DrawSelection ds = (DrawSelection) en.nextElement();
      if (ds == null || ds.getItem() == null) {
        continue;
      }
      int ch = ds.checkPoint(p, getView(), false);
      if (ch >= 0) {
        code[0] = ch;
        return ds;
      }
    }
    return null;
  }

  public void mousePressed(MouseEvent e) {
    if (getView() == null || getManager() == null) {
      return;
    }
    getView().getComponent().requestFocus();
    if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0 || e.isPopupTrigger()) {
      rightButtonPressed(e);
      return;
    }
    if (processMousePressed(e)) {
      return;
    }
    Point p = new Point(e.getX(), e.getY());
    if (e.getClickCount() >= 2) {
      toInvokeInplace = false;
      processDoubleClick(e);
      return;
    }
    boolean multi = e.isShiftDown() || e.isControlDown();
    int[] code = new int[1];
    DrawSelection handle = multi ? null : findSelectionHandle(p, code);
    Item item = getItemUnderPoint(p, false);
    if (item != null) {
      Point mp = new Point(p);
      if (getTransformer() != null) {
        getTransformer().inverse(mp);
      }
      if (item.hasObjectInteractor(mp) && runObjectInteractor(item, p)) {
        return;
      }
    }
    if (handle != null && (item == null || handle.getItem() == item || !handle.isSubSelect(code[0]))) {
      // a second click on the only selected item opens its inplace editor on release
      toInvokeInplace = code[0] == 8 && handle.getItem() == myLastSelectedItem
          && getManager().numberOfSelections() == 1;
      myInplacePoint = p;
      runMoveResizeInteractor(handle, code[0], p);
      return;
    }
    toInvokeInplace = false;
    if (item == null) {
      if (!multi) {
        getManager().removeAllSelections(true);
        selectionChanged();
      }
      myLastSelectedItem = null;
      runSelectInRectangleInteractor(p);
      return;
    }
    Item focused = myLastSelectedItem;
    if (e.isControlDown() && getManager().isSelected(item)) {
      getManager().removeSelection(item, true);
    } else if (multi && canBeAddToSelected(item)) {
      if (e.isShiftDown()) {
        addShiftSelection(focused, item);
      } else {
        getManager().addSelection(item, getView(), true);
      }
    } else {
      getManager().removeAllSelections(false);
      getManager().addSelection(item, getView(), true);
      getManager().repaint();
    }
    myLastSelectedItem = item;
    selectionChanged();
    if (!multi) {
      int ch = 8;
      DrawSelection ds = getManager().getSelection(item);
      if (ds != null) {
        runMoveResizeInteractor(ds, ch, p);
      }
    }
  }

  /**
   * A release after a click (no drag) on the already selected item opens its inplace editor.
   */
  public void mouseReleased(MouseEvent e) {
    if (toInvokeInplace && myLastSelectedItem != null) {
      toInvokeInplace = false;
      processInplace(myLastSelectedItem);
    }
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
    if (getManager() != null) {
      getManager().setFocusedSelection(getView(), null);
    }
  }

  public void mouseDragged(MouseEvent e) {
  }

  /**
   * Follows the pointer with the focus marker and the cursor of the handle under it.
   */
  public void mouseMoved(MouseEvent e) {
    if (getView() == null || getManager() == null) {
      return;
    }
    setFocusedSelection(e);
    int[] code = new int[1];
    DrawSelection ds = findSelectionHandle(e.getPoint(), code);
    int cursor = ds == null ? Cursor.DEFAULT_CURSOR : ds.getCursor(code[0]);
    getView().getComponent().setCursor(Cursor.getPredefinedCursor(cursor));
  }
}
