/*
 * Sets the 3D shadow thickness and colour of a node's item when that item is a RectangleItem. It
 * reuses ColorNodeQuery only for the node query and for resolving the colour. Its own execute
 * replaces the inherited one, so descendants are not touched and applyColor is never reached from
 * here.
 */
package unnamed;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.RectangleItem;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;

import java.awt.Color;

public class ShadowQuery extends ColorNodeQuery {
  public Integer thickness = null;

  public ShadowQuery(Query nodeQ, Query thickQ, Query colorQuery) {
    super(nodeQ, colorQuery);
    // Only a constant thickness is read; otherwise thickness stays null and execute changes
    // nothing.
    if (thickQ instanceof ConstantQuery) {
      thickness = (Integer)thickQ.execute(null);
    }
  }
  public Object execute(Context context) {
    DiagramNode node = (DiagramNode)super.nodeQuery.execute(context);
    if (node == null) return null;
    if (thickness == null) return null;
    if (node.getItem() instanceof RectangleItem) {
      ((RectangleItem)node.getItem()).set3DThickness(thickness.intValue());
      // The thickness is set even when no colour resolves; the colour is then left as it was.
      Color col = resolveColor(context);
      if (col != null) {
        ((RectangleItem)node.getItem()).set3DColor(col);
      }
    }
    return null;
  }

  public static Class integerClass;
  public static Class colorClass;
  public static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  public static void register(Class[] type) {
    // Registers "setShadow" with node, Integer and Color parameters, matching the builder's order
    // of thickness, then colour.
    QueryManager.getInstance().registerFunction(new ShadowQueryBuilder(), "setShadow", type, new Class[] {QueryTypes.getNodeClass(),integerClass != null ? integerClass : (integerClass = loadClass("java.lang.Integer")), colorClass != null ? colorClass : (colorClass = loadClass("java.awt.Color"))});
  }
  public boolean applyColor(Item item,Color col) {
    return true;
  }
}
