/*
 * Swing list model backed by a Vector that notifies its listeners on removals and clear. Adding
 * elements fires no event, so views learn of additions only when a caller fires one itself, for
 * instance through fireRangeChanged.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 *	This implementation of a list model uses java.util.Vector as internal storage.
 */
public class VectorListModel implements ListModel  
{
  public Vector items     = new Vector();
  public Vector listeners = new Vector();

  public void addElement(Object element) {
    // Null elements are dropped, so a null from getElementAt normally means a bad index.
    if (element != null)
      items.addElement(element);
  }

  public void addListDataListener(ListDataListener listener) {
    // Null listeners are ignored; the same listener added twice stays twice and is notified twice.
    if (listener != null)
      listeners.addElement(listener);
  }

  public Enumeration elements() {
    return items.elements();
  }

  public void fireContentsChanged(ListDataEvent event) {
    for (int i = 0;i < listeners.size();i++)
      ((ListDataListener)listeners.elementAt(i)).contentsChanged(event);
  }
  
  /**
   * Reports an added interval: fireRangeChanged(3, 5) tells listeners rows 3 to 5 were inserted.
   */
  public void fireRangeChanged(int start, int end) {
    fireIntervalAdded(new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, start, end));
  }

  public void fireIntervalAdded(ListDataEvent event) {
    for (int i = 0;i < listeners.size();i++)
      ((ListDataListener)listeners.elementAt(i)).intervalAdded(event);
  }

  public void fireIntervalRemoved(ListDataEvent event) {
    for (int i = 0;i < listeners.size();i++)
      ((ListDataListener)listeners.elementAt(i)).intervalRemoved(event);
  }

  /** @return an object at the specified index or null if index is invalid */
  public Object getElementAt(int index) {
    return (index >= 0 && index < items.size()) ? items.elementAt(index) : null;
  }

  public int indexOf(Object element) {
    return items.indexOf(element);
  }

  public int getSize() {
    return items.size();
  }

  public void clear() {
    // With an empty list lastIndex is -1 and no event fires; with 4 items the event covers 0 to 3.
    int lastIndex = getSize() - 1;
    if (lastIndex >= 0) {
      // A new Vector replaces the old one, so an enumeration taken earlier from elements still
      // walks the old items.
      items = new Vector();
      fireIntervalRemoved(new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, 0, lastIndex));
    }
  }

  public void remove(Object element) {
    // A missing element gives index -1, which removeAt ignores, so nothing is removed and no event
    // fires.
    removeAt(indexOf(element));
  }

  public void removeAt(int index) {
    // Out-of-range indexes are ignored without an event.
    if (index >= 0 && index < items.size()) {
      items.removeElementAt(index);
      fireIntervalRemoved(new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, index, index));
    }
  }

  public void removeListDataListener(ListDataListener listener) {
    // removeElement drops only the first occurrence of a listener added more than once.
    if (listener != null)
      listeners.removeElement(listener);
  }
}
