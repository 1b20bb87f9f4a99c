/*
 * Registers hasProperty, a boolean query function over a script node and a property name. It
 * checks the script result's properties first and then the script's options, but answers the name
 * Enabled from the script's changed flag instead.
 */
package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.tools.ClassMap;

public class HasPropertyQuery extends BooleanQuery
{
  public Query node;
  public Query propertyNameQuery;

  public HasPropertyQuery(Query query1, Query query2)
  {
    this.node = query1;
    this.propertyNameQuery = query2;
  }

  public Object execute(Context context) {
    ScriptNodeInfo info = (ScriptNodeInfo)this.node.execute(context);
    // A missing node or a node without a script counts as not having the property, so this returns
    // FALSE rather than null.
    if ((info == null) || (info.getScript() == null)) {
      return Boolean.FALSE;
    }
    String scriptProperty = (String)this.propertyNameQuery.execute(context);

    // Enabled never reaches the property lookup: for example, a script whose changed flag is true
    // reports Enabled as present, whatever its result holds.
    if ("Enabled".equals(scriptProperty)) {
      return new Boolean(info.getScript().isChanged());
    }

    boolean res = info.getScript().getResult().hasProperty(scriptProperty);
    if (!res) {
      // Options are consulted only when the result lacks the property; any non-null option value
      // counts as present.
      res = info.getScript().getOption(scriptProperty) != null;
    }
    return new Boolean(res);
  }

  /**
   * Turns a missing class into an Error, so register fails at once if the name does not resolve.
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
    String functionName = "hasProperty";

    Class[] parameterTypes = { ScriptNodeInfo.class, 
      classForName("java.lang.String") };

    QueryBuilder builder = new QueryBuilder() {
      public Query execute(Query[] params) throws QueryException {
        return new HasPropertyQuery(params[0], params[1]);
      }
    };
    queryManager.registerFunction(builder, functionName, null, 
      parameterTypes);
  }
}
