/*
 * Colour query that sets the foreground of a node's item. The shared ColorNodeQuery logic resolves
 * the colour and walks the node's descendants, calling applyColor on each of them.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.impl.gdi.agk.Item;

import java.awt.Color;

public class ForegroundColorQuery extends ColorNodeQuery {
  public static Class colorClass;

  public ForegroundColorQuery(Query node, Query colorQuery) {
    super(node, colorQuery);
  }

  public static void register(Class[] type) {
    QueryManager.getInstance().registerFunction(new ForegroundQueryBuilder(), "setForeground", type, new Class[] {QueryTypes.getNodeClass(), colorClass != null ? colorClass : (colorClass = loadClass("java.awt.Color"))});
  }

  public static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public boolean applyColor(Item item, Color col) {
    if (item != null) {
      // The result is true only when the item had no foreground set before this call;
      // ColorNodeQuery ignores it.
      boolean b = !item.isForegroundSet();
      item.setForeground(col);
      return b;
    }
    return false;
  }

}
