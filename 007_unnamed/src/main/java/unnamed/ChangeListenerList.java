/*
 * An ordered set of entries: null and entries already present (by equals) are not added, removing
 * an absent entry does nothing, and getEntries enumerates the live Vector.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class ChangeListenerList implements ItemCollection {


  public Vector listeners = new Vector();

  public void addEntry(ItemEntry child) {
    if (child != null && !listeners.contains(child)) {
      listeners.addElement(child);
    }
  }

  public void removeEntry(ItemEntry child) {
    if (child != null && listeners.contains(child)) {
      listeners.removeElement(child);
    }
  }

  public Enumeration getEntries() {
    return listeners.elements();
  }


}
