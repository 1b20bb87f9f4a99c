package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;
import com.cyrenia.together.tools.ClassMap;

/**
 * Query function "getProperty" reading a named property of a script node's result.
 */
public class GetPropertyQuery extends StringQuery
{
  public Query node;
  public Query propertyNameQuery;

  public GetPropertyQuery(Query query1, Query query2)
  {
    this.node = query1;
    this.propertyNameQuery = query2;
  }

  public Object execute(Context context) {
    ScriptNodeInfo info = (ScriptNodeInfo)this.node.execute(context);
    if (info == null) {
      return null;
    }

    String name = (String)this.propertyNameQuery.execute(context);

    // A node without a loaded script has no property to read.
    if (info.getScript() == null) {
      return null;
    }
    return info.getScript().getResult().getProperty(name);
  }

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
    String functionName = "getProperty";

    // typed by the node it reads (the script node class is not there: a null type would take
    // every first argument, a view map's element too)
    Class[] parameterTypes = { classForName("unnamed.ScriptNodeInfo"),
      classForName("java.lang.String") };

    QueryBuilder builder = new QueryBuilder() {
      public Query execute(Query[] params) throws QueryException {
        return new GetPropertyQuery(params[0], params[1]);
      }
    };
    queryManager.registerFunction(builder, functionName, null, 
      parameterTypes);
  }
}
