/*
 * Sets the horizontal gap of a diagram node's item when that item is a GraphRectangle. A constant
 * gap is evaluated once in the constructor. Any other gap query is evaluated again on every
 * execute and stored in the gap field before the node is checked.
 */
package unnamed;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.gdi.gde.GraphRectangle;

public class MarginQuery extends VoidQuery {
  public int gap = 0;
  public Query gapQuery = null;
  public Query nodeQuery = null;

  public MarginQuery(Query nodeQ, Query gapQ) {
    nodeQuery = nodeQ;
    // With no gap query, both gap and gapQuery keep their defaults, so 0 is applied.
    if (gapQ == null) return;
    if (gapQ instanceof ConstantQuery) {
      gap = evaluateGap(gapQ, null);
    } else gapQuery = gapQ;
  }

  public Object execute(Context context) {
    DiagramNode node = (DiagramNode)nodeQuery.execute(context);
    // The gap is updated even when the node turns out to be null, so the field always holds the
    // latest evaluated value.
    if (gapQuery != null) gap = evaluateGap(gapQuery, context);
    if (node == null) return null;
    if (node.getItem() instanceof GraphRectangle) {
      ((GraphRectangle)node.getItem()).setHorizontalGap(gap);
    }
    return null;
  }

  public int evaluateGap(Query query, Context context) {
    Object o = query.execute(context);
    // Any result that is not an Integer, null included, counts as 0.
    if (!(o instanceof Integer)) return 0;
    return ((Integer)o).intValue();
  }

  public static Class integerClass;
  public static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  public static void register(Class[] type) {
    // Registers "setHorizontalMargin" with a node parameter and an Integer parameter.
    QueryManager.getInstance().registerFunction(new MarginQueryBuilder(), "setHorizontalMargin", type, new Class[] {QueryTypes.getNodeClass(), integerClass != null ? integerClass : (integerClass = loadClass("java.lang.Integer"))});
  }
}
