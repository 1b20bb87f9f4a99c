/*
 * Registers isType, a boolean query function that compares a script node's type with a given name.
 * Both arguments come from wrapped queries evaluated on each execution.
 */
package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.tools.ClassMap;

public class IsTypeQuery extends BooleanQuery
{
  public Query typeQuery;
  public Query typeNameQuery;

  public IsTypeQuery(Query query1, Query query2)
  {
    this.typeQuery = query1;
    this.typeNameQuery = query2;
  }

  public Object execute(Context context) {
    ScriptNodeInfo node = 
      (ScriptNodeInfo)this.typeQuery.execute(context);
    // A null node gives null, not FALSE, unlike hasProperty, which answers FALSE for a missing
    // node.
    if (node == null) {
      return null;
    }

    String typeName = (String)this.typeNameQuery.execute(context);

    // Exact, case-sensitive equals: type java_source matches java_source but not Java_Source, and
    // a null name gives false.
    return new Boolean(
      node.getType().equals(typeName));
  }

  /**
   * Wraps ClassNotFoundException in NoClassDefFoundError, so registration fails with an Error
   * instead of a checked exception.
   */
  static Class classForName(String className)
  {
    Class c = null;
    try {
      c = Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
    return c;
  }

  public static void register()
  {
    QueryManager queryManager = QueryManager.getInstance();
    String functionName = "isType";

    Class[] parameterTypes = { ScriptNodeInfo.class, 
      classForName("java.lang.String") };

    QueryBuilder builder = new QueryBuilder() {
      public Query execute(Query[] params) throws QueryException {
        return new IsTypeQuery(params[0], params[1]);
      }
    };
    queryManager.registerFunction(builder, functionName, null, 
      parameterTypes);
  }
}
