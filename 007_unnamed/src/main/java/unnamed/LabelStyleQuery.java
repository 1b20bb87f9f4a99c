package unnamed;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;

import java.awt.Font;

/**
 * View-map function "setLabelStyle(node, style)": the font style of the node's item text;
 * "bold", "italic" and "bolditalic" (any case) give those faces, any other style the plain one.
 */
public class LabelStyleQuery extends VoidQuery {
  public Query nodeQuery;
  public int fontStyle = Font.PLAIN;

  /**
   * Only a constant style text is read, once at build time, as LineStyleQuery does.
   */
  public LabelStyleQuery(Query nodeQ, Query styleQ) {
    nodeQuery = nodeQ;
    if (styleQ instanceof ConstantQuery) {
      Object o = styleQ.execute(null);
      if (o != null) {
        String style = o.toString();
        if (style.equalsIgnoreCase("bold")) fontStyle = Font.BOLD;
        else if (style.equalsIgnoreCase("italic")) fontStyle = Font.ITALIC;
        else if (style.equalsIgnoreCase("bolditalic")) fontStyle = Font.BOLD | Font.ITALIC;
      }
    }
  }

  public Object execute(Context context) {
    DiagramNode node = (DiagramNode)nodeQuery.execute(context);
    if (node == null || node.getItem() == null) return null;
    node.getItem().setFontStyle(fontStyle);
    return null;
  }

  public static void register(Class[] type) {
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      public Query execute(Query[] queries) throws QueryException {
        return new LabelStyleQuery(queries[0], queries[1]);
      }
    }, "setLabelStyle", type, new Class[] {QueryTypes.getNodeClass(), String.class});
  }
}
