/*
 * Rejects null, non-RwiElement values and the captured element, admits packages and diagrams, and
 * accepts a class only when both it and the captured element have the $valuetype property. If the
 * captured element lacks $valuetype, only containers pass. SIGNATURE mode uses it as primary
 * filter.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.function.UnaryCondition;

public class ValueTypeSourceCondition implements UnaryCondition {

  public RwiElement element;

  public ValueTypeSourceCondition(RwiElement element) {
    this.element = element;
  }

  public boolean execute(Object object) {
    if(object == null || !(object instanceof RwiElement) || element == object)
      return false;
    if(object instanceof RwiPackage || object instanceof RwiDiagram)
      return true;
    RwiElement element2 = (RwiElement)object;
    if(!ElementSelector.isClass(element2))
      return false;
    return (((RwiPropertyMap)element).hasProperty("$valuetype") &&
      ((RwiPropertyMap)element2).hasProperty("$valuetype"));
  }
}
