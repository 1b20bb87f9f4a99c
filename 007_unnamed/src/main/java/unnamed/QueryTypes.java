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

  /**
   * The drawn diagram node (com.cyrenia.together.impl.gdi.gde.DiagramNode), the argument type of
   * the node functions (setForeground, addLabelIcon, setSelectable...) and the context type that
   * the view map answers with its current node.
   */
  public static Class nodeClass() {
    return getDiagramNodeClass();
  }

  /** Same as nodeClass(). */
  public static Class getNodeClass() {
    return getDiagramNodeClass();
  }

  /** Same as nodeClass(). */
  public static Class diagramNodeClass() {
    return getDiagramNodeClass();
  }

  /** The node an icon or label is added to (addArrowedLabelIcon): a diagram node. */
  public static Class getTargetClass() {
    return getDiagramNodeClass();
  }

  /** The diagram item (com.cyrenia.together.impl.gdi.agk.Item). */
  public static Class itemClass() {
    return getItemClass();
  }

  /**
   * The view map of the shown diagram as the queries see it (DiagramQueryContext, which
   * DiagramViewMap implements); queries reach it with context.getInstanceOf(diagramContextClass()).
   */
  public static Class diagramContextClass() {
    return DiagramQueryContext.class;
  }

  /**
   * The owner of a model element, the argument of the element functions such as hideElement
   * (com.cyrenia.together.service.rwi.query.RwiElementOwner).
   */
  public static Class elementClass() {
    return getRwiElementOwnerClass();
  }

  /** Same as getRwiElementOwnerClass(). */
  public static Class rwiElementOwnerClass() {
    return getRwiElementOwnerClass();
  }

  /** The query properties (com.cyrenia.component.query.QueryProperties). */
  public static Class propertiesClass() {
    return getQueryPropertiesClass();
  }
}
