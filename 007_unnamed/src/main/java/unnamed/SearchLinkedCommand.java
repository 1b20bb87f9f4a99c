package unnamed;

import java.util.HashMap;

public final class SearchLinkedCommand
    extends Task {

  public final LinkedSearchController owner;

  public SearchLinkedCommand(LinkedSearchController linkedsearchcontroller) {
    owner = linkedsearchcontroller;
  }

  /**
   * Clears old results and stops any running search before a new one starts, so results from the
   * two searches do not mix.
   */
  public Object execute() {
    LinkedSearchController.getResultList(owner).clear();
    HashMap hashmap = LinkedSearchController.collectLinked(owner);
    if (LinkedSearchController.getSearchTask(owner) != null) {
      LinkedSearchController.getSearchTask(owner).stop();
    }
    LinkedSearchController.startSearch(owner, hashmap);
    return null;
  }

  public String getName() {
    return "searchLinked";
  }
}
