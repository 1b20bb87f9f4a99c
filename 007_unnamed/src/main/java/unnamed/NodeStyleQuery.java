package unnamed;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;

/**
 * View-map function "setNodeStyle(node, style)": the fill style of the node's item; "filled"
 * paints the item's background (fill style 1), any other style leaves it unfilled (0).
 */
public class NodeStyleQuery extends VoidQuery {
  public Query nodeQuery;
  public int fillStyle = 0;

  /**
   * Only a constant style text is read, once at build time, as LineStyleQuery does.
   */
  public NodeStyleQuery(Query nodeQ, Query styleQ) {
    nodeQuery = nodeQ;
    if (styleQ instanceof ConstantQuery) {
      Object o = styleQ.execute(null);
      if (o != null && o.toString().equals("filled")) fillStyle = 1;
    }
  }

  public Object execute(Context context) {
    DiagramNode node = (DiagramNode)nodeQuery.execute(context);
    if (node == null || node.getItem() == null) return null;
    node.getItem().setFillStyle(fillStyle);
    return null;
  }

  public static void register(Class[] type) {
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      public Query execute(Query[] queries) throws QueryException {
        return new NodeStyleQuery(queries[0], queries[1]);
      }
    }, "setNodeStyle", type, new Class[] {QueryTypes.getNodeClass(), String.class});
  }
}
