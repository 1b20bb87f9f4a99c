package unnamed;

import com.cyrenia.together.tools.ClassMap;

/**
 * Utility class for query types.
 *
 */
public class QueryTypes {

  /**
   * Each class is looked up by name on first use and cached in its field.
   */
  public static Class diagramNodeClass       = null;
  public static Class itemClass              = null;
  public static Class viewMapContextClass    = null;
  public static Class rwiElementOwnerClass   = null;
  public static Class queryPropertiesClass   = null;
  
  public static Class getDiagramNodeClass () {
    // If the lookup returns null, nothing is cached and the next call tries again.
    if (diagramNodeClass != null)
      return diagramNodeClass;

    diagramNodeClass = ClassMap.forName("com.cyrenia.together.impl.gdi.gde.DiagramNode");
    return diagramNodeClass;
  }

  public static Class getItemClass () {
    if (itemClass != null)
      return itemClass;

    itemClass = ClassMap.forName("com.cyrenia.together.impl.gdi.agk.Item");
    return itemClass;
  }

  public static Class getQueryPropertiesClass() {
    if (queryPropertiesClass != null) return queryPropertiesClass;
    queryPropertiesClass = ClassMap.forName("com.cyrenia.component.query.QueryProperties");
    return queryPropertiesClass;
  }

  public static Class getRwiElementOwnerClass () {
    if (rwiElementOwnerClass != null)
      return rwiElementOwnerClass;

    rwiElementOwnerClass = ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner");
    return rwiElementOwnerClass;
  }

  public static Class getViewMapContextClass () {
    if (viewMapContextClass != null)
      return viewMapContextClass;

    viewMapContextClass = ClassMap.forName("com.cyrenia.together.impl.viewmap.query.ViewMapContext");
    return viewMapContextClass;
  }
}
