/*
 * Callbacks for selection changes, reshape start and finish, item bounds changes and undo buffer
 * availability; the selection callbacks receive a SelectItemEvent, and the others take an item, a
 * flag or nothing.
 */
package com.cyrenia.together.impl.gdi.agk;

public interface SelectItemListener
{
  public void allSelectionsRemoved(SelectItemEvent e);

  public void boundsChanged(Item item);

  public void finishReshaping();

  public void focusedSelectionChanged(SelectItemEvent e);

  public void selectionAdded(SelectItemEvent e);

  public void selectionChanged(SelectItemEvent e);

  public void selectionRemoved(SelectItemEvent e);

  public void startReshaping();

  public void undoBufferAvailable(boolean available);
}
