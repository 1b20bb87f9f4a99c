package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.tools.ClassMap;

/**
 * Reads a named property of an element as a string.
 */
public class ElementGetPropertyQuery extends StringQuery {
  public Query operand;
  public Query nameQuery;

  public ElementGetPropertyQuery(Query operand, Query nameQuery) {
    this.operand = operand;
    this.nameQuery = nameQuery;
  }

  /**
   * Returns null for a null owner or an element that is not a property map; the name is evaluated
   * only after these checks.
   */
  public Object execute(Context context) {
    RwiElementOwner owner = (RwiElementOwner)operand.execute(context);
    if (owner == null)
      return null;

    RwiElement element = owner.getRwiElement();
    if (!(element instanceof RwiPropertyMap))
      return null;

    String name = (String)nameQuery.execute(context);
    // The name is passed as evaluated, even when null.
    return ((RwiPropertyMap)element).getProperty(name);
  }

  /**
   * Registers "getProperty" with an RwiElementOwner and a String name.
   */
  public static void register() {
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      public Query execute(Query ops[])
          throws QueryException {
        return new ElementGetPropertyQuery(ops[0], ops[1]);
      }
    }, "getProperty", null, new Class[] {ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"), String.class});
  }
}
