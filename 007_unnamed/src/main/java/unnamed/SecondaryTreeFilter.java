/*
 * Adapts the selector's secondaryFilter to the tree-model filter interface, reading the field at
 * each call and ignoring the diagram; select() installs it only when that field is non-null.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFilter;

public final class SecondaryTreeFilter implements RwiTreeModelFilter {

  public final ElementSelector owner;

  public SecondaryTreeFilter(ElementSelector elementSelector) {
    owner = elementSelector;
  }

  public boolean execute(RwiElement element, RwiDiagram diagram) {
    return ElementSelector.getSecondaryFilter(owner).execute(element);
  }
}
