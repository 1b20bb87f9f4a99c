package unnamed;

import javax.swing.ListModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataListener;

/**
 * Read-only list view over the owner's items. No change events are fired here, so listeners only
 * learn of changes through other code.
 */
public class CompletionListModel implements ListModel {
  public CompletionPopup owner;
  public EventListenerList listeners = new EventListenerList();

  public CompletionListModel(CompletionPopup model2) {
    owner = model2;
  }

  public void addListDataListener(ListDataListener listener) {
    // The listener Class is looked up by name once, cached in a static field and reused after
    // that.
    listeners.add(listDataListenerClass != null ? listDataListenerClass : (listDataListenerClass = classForName("javax.swing.event.ListDataListener")), listener);
  }

  public static Class classForName(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException classnotfoundexception) {
      // A missing class is turned into an Error, so callers need not handle a checked exception.
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }

  public Object getElementAt(int index) {
    return owner.items.get(index);
  }

  public int getSize() {
    return owner.items.size();
  }

  public void removeListDataListener(ListDataListener listener) {
    listeners.remove(listDataListenerClass != null ? listDataListenerClass : (listDataListenerClass = classForName("javax.swing.event.ListDataListener")), listener);
  }

  public static Class listDataListenerClass;
}
