package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.service.rwi.query.RwiDiagramOwner;

/**
 * Boolean query comparing the nearest enclosing RwiDiagram of the context node with the current
 * diagram.
 */
public class IsOnTopLevelDiagramQuery extends BooleanQuery {

  // following boolean function determines if the nearest diagram
  // containing the node is the current diagram
  public Object execute(Context ctx) {

    if(ctx == null) return Boolean.FALSE;

    DiagramQueryContext dc = (DiagramQueryContext) ctx.getInstanceOf(QueryTypes.diagramContextClass());
    DiagramNode node = dc.getNode();
    // let RwiDiagram of current diagram be the default RwiDiagram to compare
    RwiDiagram current = ((RwiDiagramOwner) dc).getRwiDiagram();
    // If no ancestor holds an RwiDiagram, the result stays the current diagram and the query
    // answers true.
    RwiDiagram found = current;
    // The walk starts at the node itself, so a node that wraps a diagram is matched against that
    // diagram.
    while (node != null) {
      Object temp = node.getObject();
      if (temp instanceof RwiDiagram)
      {
        found = (RwiDiagram) node.getObject();
        break;
      }
      node = (DiagramNode) node.getParent();
    }

    // check if the found diagram is the current diagram.
    if (found.equals(current)) return Boolean.TRUE;
    return Boolean.FALSE;

  }

  // register function isOnTopLevelDiagram
  public static void registerIsOnTopLevelDiagram(Class[] LinkContext) {
    QueryManager.getInstance().
      registerFunction(new IsOnTopLevelDiagramQueryBuilder(),
                       "isOnTopLevelDiagram",
                       LinkContext, new Class[]{});
  }
}
