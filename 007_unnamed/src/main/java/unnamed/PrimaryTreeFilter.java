/*
 * Adapts the selector's primaryFilter to the tree-model filter interface, looking the field up at
 * each call so later changes take effect; a null primaryFilter accepts every element, and the
 * diagram argument is ignored.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFilter;

public final class PrimaryTreeFilter implements RwiTreeModelFilter {

  public final ElementSelector DiagramIntfImpl;

  public PrimaryTreeFilter(ElementSelector selector) {
    DiagramIntfImpl = selector;
  }

  public boolean execute(RwiElement element, RwiDiagram diagram) {
    return ElementSelector.getPrimaryFilter(DiagramIntfImpl) != null ?
      ElementSelector.getPrimaryFilter(DiagramIntfImpl).execute(element) : true;
  }
}
