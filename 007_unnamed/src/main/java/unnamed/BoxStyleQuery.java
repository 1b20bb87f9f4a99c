package unnamed;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.gdi.gde.GraphRectangle;

/**
 * View-map function "setBoxStyle(node, style)": the border of a node drawn as a box; "double"
 * draws a double border, any other style a single one. Items that are not boxes are left as they
 * are.
 */
public class BoxStyleQuery extends VoidQuery {
  public Query nodeQuery;
  public int borderStyle = GraphRectangle.singleBorder;

  /**
   * Only a constant style text is read, once at build time, as NodeStyleQuery does.
   */
  public BoxStyleQuery(Query nodeQ, Query styleQ) {
    nodeQuery = nodeQ;
    if (styleQ instanceof ConstantQuery) {
      Object o = styleQ.execute(null);
      if (o != null && o.toString().equals("double")) borderStyle = GraphRectangle.doubleBorder;
    }
  }

  public Object execute(Context context) {
    DiagramNode node = (DiagramNode)nodeQuery.execute(context);
    if (node == null || !(node.getItem() instanceof GraphRectangle)) return null;
    ((GraphRectangle)node.getItem()).myBorderStyle = borderStyle;
    return null;
  }

  public static void register(Class[] type) {
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      public Query execute(Query[] queries) throws QueryException {
        return new BoxStyleQuery(queries[0], queries[1]);
      }
    }, "setBoxStyle", type, new Class[] {QueryTypes.getNodeClass(), String.class});
  }
}
