/*
 * Accepts any RwiElement whose $shapeType is Class except the element captured at construction;
 * null and non-RwiElement values are rejected, and unlike the primary filters containers get no
 * pass.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.function.UnaryCondition;

public class OtherClassCondition implements UnaryCondition {

  public RwiElement element;

  public OtherClassCondition(RwiElement element) {
    this.element = element;
  }

  public boolean execute(Object object) {
    if(object == null || !(object instanceof RwiElement))
      return false;
    if(element == object)
      return false;
    return ElementSelector.isClass((RwiElement)object);
  }
}
