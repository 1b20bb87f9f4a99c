package unnamed;

import java.util.HashMap;

public final class SearchLinkedCommand
    extends Task {

  public final LinkedSearchController owner;

  public SearchLinkedCommand(LinkedSearchController linkedsearchcontroller) {
    owner = linkedsearchcontroller;
  }

  /**
   * Clears the elements visited before, runs the search, closes its progress bar and shows what
   * was found.
   */
  public Object execute() {
    owner.visitedElements.clear();
    HashMap hashmap = LinkedSearchController.getFoundElements(owner);
    if (LinkedSearchController.getProgress(owner) != null) {
      LinkedSearchController.getProgress(owner).stop();
    }
    LinkedSearchController.setResults(owner, hashmap);
    return null;
  }

  public String getName() {
    return "searchLinked";
  }
}
