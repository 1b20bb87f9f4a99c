/*
 * Rejects null and the element captured at construction, admits packages and diagrams, and
 * otherwise accepts RwiElements whose $shapeType is Class and that carry the $exception property.
 * EXCEPTION_2 mode uses it as the secondary filter.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.function.UnaryCondition;

public class ExceptionClassCondition implements UnaryCondition {

  public RwiElement element;

  public ExceptionClassCondition(RwiElement element) {
    this.element = element;
  }

  public boolean execute(Object object) {
    if(object == null || element == object)
      return false;
    if(object instanceof RwiPackage || object instanceof RwiDiagram)
      return true;
    if(!(object instanceof RwiElement))
      return false;
    RwiElement element2 = (RwiElement)object;
    return ElementSelector.isClass(element2) && ((RwiPropertyMap)element2).hasProperty("$exception");
  }
}
