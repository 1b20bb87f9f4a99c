/*
 * Hides an element in the current diagram through the DiagramQueryContext. The argument may be a
 * DiagramNode or an object owning a model element. The hideElement and hideGraphicElement
 * functions share this query and differ only in their declared argument type.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.util.RwiElementService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.tools.ClassMap;

public class HideElementQuery extends VoidQuery {
  public Query sourceQuery;

  public HideElementQuery(Query sourceQuery) {
    this.sourceQuery = sourceQuery;
  }

  /**
   * Always returns null, and the context is cast directly to DiagramQueryContext. A DiagramNode is
   * hidden as a graphic. Any other non-null result is cast to RwiElementOwner and then
   * RwiElementService, and its RwiElement is hidden. A null result or a null RwiElement does
   * nothing.
   */
  public Object execute(Context context) {
    Object obj = sourceQuery.execute(context);
    if ( obj instanceof DiagramNode )
    {
      ((DiagramQueryContext) context).hideElement((DiagramNode) obj);
    }
    else
    {
      RwiElementOwner owner = (RwiElementOwner) obj;
      if ( owner == null )
        return null;

      RwiElement rwiElement = ((RwiElementService) owner).getRwiElement();
      if ( rwiElement == null )
        return null;

      ((DiagramQueryContext) context).hideElement(rwiElement);
    }

    return null;
  }

  public static void register(Class mainQueryTypes[]) {
    QueryManager qmr = QueryManager.getInstance();
    qmr.registerFunction(new HideElementQueryBuilder(), "hideElement", mainQueryTypes, new Class[]{QueryTypes.elementClass()});
    qmr.registerFunction(new HideElementQueryBuilder(), "hideGraphicElement", mainQueryTypes, new Class[]{ClassMap.forName("com.cyrenia.together.impl.gdi.gde.DiagramNode")});
  }
}
