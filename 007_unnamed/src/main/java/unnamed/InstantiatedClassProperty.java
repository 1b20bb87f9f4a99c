/*
 * Supplies a read-only property for object shapes by forwarding it to the class element they
 * instantiate. The shape's $instantiatedClass value is taken as an element id and looked up in the
 * model, and the configured property name is read from that element.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class InstantiatedClassProperty extends RwiPropertyProviderAdapter
{
  /**
   * Name read from the instantiated class element; it is also the name this provider reports.
   */
  public String propertyName;

  public InstantiatedClassProperty(String propertyName)
  {
    this.propertyName = propertyName;
  }

  public String getProperty(RwiPropertyMap propertyMap)
  {
    String instantiatedClassID = propertyMap.getProperty("$instantiatedClass");

    RwiPropertyMap classMember = RwiModelAccess.getModel().findElement(instantiatedClassID);

    // An id that finds no element gives null.
    if (classMember != null) {
      return classMember.getProperty(propertyName);
    }
    return null;
  }

  public String getPropertyName()
  {
    return propertyName;
  }

  public boolean isPropertyReadable(RwiPropertyMap propertyMap)
  {
    return true;
  }

  public boolean isPropertyWritable(RwiPropertyMap propertyMap)
  {
    return false;
  }

  public boolean isApplicable(RwiPropertyMap propertyMap)
  {
    String shapeType = propertyMap.getProperty("$shapeType");
    if (!"Object".equals(shapeType)) {
      return false;
    }

    // Applies only to Object shapes that carry $instantiatedClass.
    if (!propertyMap.hasProperty("$instantiatedClass")) {
      return false;
    }

    return true;
  }
}
