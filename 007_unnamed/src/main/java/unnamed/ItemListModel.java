/*
 * List model limited to ListEntry items on top of VectorListModel. Null entries passed to add are
 * dropped by addElement, and additions fire no listener events.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.EnumerationCopy;

public class ItemListModel extends VectorListModel {
  public static int MAX_ITEMS = 200;
  
  public void add(ListEntry entry) {
    addElement(entry);
  }

  public ListEntry getItem(int i) {
    return (ListEntry)getElementAt(i);
  }
  
  public int indexOf(ListEntry entry) {
    // The cast to Object selects the inherited indexOf instead of calling this overload again.
    return indexOf((Object)entry);
  }
  
  public ItemEnumeration iterator() {
    return new EnumerationIterator(new EnumerationCopy(elements()));
  }

  public void remove(ListEntry entry) {
    // Same cast as in indexOf, so the inherited remove is used.
    remove((Object)entry);
  }
  
  public void removeItemAt(int i) {
    removeAt(i);
  }
}
