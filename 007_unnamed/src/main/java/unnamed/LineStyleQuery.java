/*
 * Sets the line style of a diagram node's item. The style code is fixed in the constructor from a
 * constant text argument, and each execute applies it to whatever node the node query yields.
 */
package unnamed;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;

public class LineStyleQuery extends VoidQuery {
  public Query nodeQuery;
  public int lineStyle = 0;

  public LineStyleQuery(Query nodeQ, Query textQ) {
    nodeQuery = nodeQ;
    // Only a constant whose text is exactly "dashed" selects 1; any other text, a null value or a
    // non-constant query keeps 0.
    if (textQ instanceof ConstantQuery) {
      Object o = textQ.execute(null);
      if (o != null) {
        String lineStyleStr = o.toString();
        // 1 selects the dashed line style
        if (lineStyleStr.equals("dashed")) lineStyle = 1;
      }
    }
  }
  public Object execute(Context context) {
    DiagramNode node = (DiagramNode)nodeQuery.execute(context);
    if (node == null) return null;
    node.getItem().setLineStyle(lineStyle);
    return null;
  }

  public static Class stringClass;
  public static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  public static void register(Class[] type) {
    // Registers "setLineStyle" with a node parameter and a String parameter, caching the String
    // class on first use.
    QueryManager.getInstance().registerFunction(new LineStyleQueryBuilder(), "setLineStyle", type, new Class[] {QueryTypes.getNodeClass(), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
  }
}
