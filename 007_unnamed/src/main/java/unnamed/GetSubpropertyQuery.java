/*
 * Query function getSubproperty: takes an RwiProperty and a name and returns the string stored
 * under that name in the property's subproperty map. A null property or a null subproperty map
 * both yield null.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class GetSubpropertyQuery extends StringQuery {
  public Query operand;
  public Query nameQuery;

  public GetSubpropertyQuery(Query operand, Query nameQuery) {
    this.operand = operand;
    this.nameQuery = nameQuery;
  }

  public Object execute(Context context) {
    RwiProperty property= (RwiProperty)operand.execute(context);
    if (property == null)
      return null;

    // The name query runs only after the property is known to be non-null, so a null property
    // never evaluates it.
    String name = (String)nameQuery.execute(context);
    RwiPropertyMap map = property.getSubproperties();
    if (map == null)
      return null;
    return map.getProperty(name);
  }

  public static void register() {
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      public Query execute(Query ops[])
          throws QueryException {
        return new GetSubpropertyQuery(ops[0], ops[1]);
      }
    }, "getSubproperty", null,
      new Class[] {RwiProperty.class, String.class});
  }
}
