/*
 * Command that reapplies a diagram's "query" property: if the property exists, its current value
 * is written back, otherwise the property is set to null; a null diagram makes it do nothing.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

public final class ClearQueryCommand extends AbstractCommand {
  public final RwiDiagram diagram;

  public ClearQueryCommand(RwiDiagram diagram) {
    this.diagram = diagram;
  }

  public Object execute() {
    if (diagram != null) {
      RwiPropertyEnumeration propEnum = diagram.properties("query");
      if(propEnum.hasMoreElements()) {
        // reassign the current value so the property is set again
        RwiProperty property = propEnum.nextRwiProperty();
        property.setValue(property.getValue());
      }
      else {
        diagram.setProperty("query", null);
      }
    }  
    return null;  
  }
}
