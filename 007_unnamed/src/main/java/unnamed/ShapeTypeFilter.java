/*
 * Tree filter accepting elements that the stored diagram can reference and whose $shapeType
 * property equals the stored shape type.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFilter;

public final class ShapeTypeFilter implements RwiTreeModelFilter {
  public final String shapeType;
  public final RwiDiagram diagram;

  public ShapeTypeFilter (RwiDiagram diag, String shType) {
    diagram = diag;
    shapeType = shType;
  }

  /**
   * The diagram parameter is shadowed; this.diagram, fixed at construction, decides.
   */
  public boolean execute (RwiElement element, RwiDiagram diagram) {
    return this.diagram.canAddReference (element)
    && shapeType.equals (((RwiPropertyMap)element).getProperty ("$shapeType"))
    ;
  }
}
