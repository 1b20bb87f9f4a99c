/*
 * Sets the text alignment of a diagram node's label. The alignment code is fixed once, in the
 * constructor, from a constant text argument. Each execute then evaluates the node query and
 * applies that code only when the node's item is a LabelItem.
 */
package unnamed;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.impl.gdi.agk.LabelItem;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;

public class AlignmentQuery extends VoidQuery {
  public int alignment = 0;
  public Query nodeQuery;

  public AlignmentQuery(Query nodeQ, Query textQ) {
    nodeQuery = nodeQ;
    // Only a constant text query is read, and only "Left", "Center" and "Right" match,
    // case-sensitively; any other text, a null value or a non-constant query leaves the code at 0.
    if (textQ instanceof ConstantQuery) {
      Object o = textQ.execute(null);
      if (o == null) return;
      // alignment codes: 0 left, 1 right, 2 center
      if (o.toString().equals("Left")) alignment = 0;
      else if ( o.toString().equals("Center")) alignment = 2;
      else if ( o.toString().equals("Right")) alignment = 1;
    }
  }
  public Object execute(Context context) {
    DiagramNode node = (DiagramNode)nodeQuery.execute(context);
    if (node == null) return null;
    if (node.getItem() instanceof LabelItem){
      ((LabelItem)node.getItem()).setAlignment(alignment);
    }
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
    // Caches the String class on first use, then registers the builder under "setAlignment" with a
    // node parameter and a String parameter.
    QueryManager.getInstance().registerFunction(new AlignmentQueryBuilder(), "setAlignment", type, new Class[] {QueryTypes.getNodeClass(), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
  }
}
