/*
 * Supplies what an inspector needs for an element: a context and a property map built around it,
 * the config store with the "inspector" key, and the keys that choose which inspector
 * configuration applies. Every method casts the element to RwiElement.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.rwi.query.RwiElementContextImpl;
import com.cyrenia.together.tools.ClassMap;

public class RwiInspectorProvider
{
  public Context createContext(Object element)
  {
    return new RwiElementContextImpl((RwiElement)element);
  }

  public ConfigCore getConfigCore() {
    return ConfigAccess.getConfigCore();
  }

  public String getInspectorKey() {
    return "inspector";
  }

  public String[] getElementKeys(Object element)
  {
    RwiPropertyMap propertyMap = (RwiElement)element;
    // The keys are "element" followed by the element's own language and shape type properties.
    return new String[] { "element", propertyMap.getProperty("$language"), propertyMap.getProperty("$shapeType") };
  }

  public Class[] getContextTypes(String[] types)
  {
    return new Class[] { ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementContext") };
  }

  public PropertyMap createPropertyMap(Object element)
  {
    return new RwiElementPropertyMap((RwiElement)element, (RwiElement)element);
  }

  /** The property map of the element (same as createPropertyMap). */
  public PropertyMap forElement(Object element)
  {
    return createPropertyMap(element);
  }
}
