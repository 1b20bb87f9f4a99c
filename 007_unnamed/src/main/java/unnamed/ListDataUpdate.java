package unnamed;

import java.util.Vector;

/**
 * Shows the given items in the list and selects the last one.
 */
public final class ListDataUpdate implements Runnable {
  public final VectorSink owner;
  public final Vector items;

  public ListDataUpdate(VectorSink owner, Vector items) {
    this.owner = owner;
    this.items = items;
  }

  public void run() {
    owner.list.setListData(items);
    // An empty list gives index -1, which clears the selection.
    owner.list.setSelectedIndex(items.size() - 1);
    owner.list.ensureIndexIsVisible(items.size() - 1);
  }

}
