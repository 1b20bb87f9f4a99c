package unnamed;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.gdi.gde.GraphLink;

/**
 * View-map function "setLinkStyle(link, style)": the line style of a link's item; "merged" draws
 * links between the same nodes as one (GraphLink.MERGED_LINKS), any other style draws each link.
 */
public class LinkStyleQuery extends VoidQuery {
  public Query nodeQuery;
  public int lineStyle = 0;

  /**
   * Only a constant style text is read, once at build time, as LineStyleQuery does.
   */
  public LinkStyleQuery(Query nodeQ, Query styleQ) {
    nodeQuery = nodeQ;
    if (styleQ instanceof ConstantQuery) {
      Object o = styleQ.execute(null);
      if (o != null && o.toString().equals("merged")) lineStyle = GraphLink.MERGED_LINKS;
    }
  }

  /** Items that are no links are left alone. */
  public Object execute(Context context) {
    DiagramNode node = (DiagramNode)nodeQuery.execute(context);
    if (node == null || !(node.getItem() instanceof GraphLink)) return null;
    node.getItem().setLineStyle(lineStyle);
    return null;
  }

  public static void register(Class[] type) {
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      public Query execute(Query[] queries) throws QueryException {
        return new LinkStyleQuery(queries[0], queries[1]);
      }
    }, "setLinkStyle", type, new Class[] {QueryTypes.getNodeClass(), String.class});
  }
}
