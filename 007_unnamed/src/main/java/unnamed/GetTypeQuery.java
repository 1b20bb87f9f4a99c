/*
 * Registers getType, a query function that takes one ScriptNodeInfo and returns its type string,
 * evaluating the wrapped query each time it runs.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;
import com.cyrenia.together.tools.ClassMap;

public class GetTypeQuery extends StringQuery
{
  public Query inner;

  public GetTypeQuery(Query query)
  {
    this.inner = query;
  }

  public Object execute(Context context)
  {
    ScriptNodeInfo node = (ScriptNodeInfo)this.inner.execute(context);
    // A null node yields null rather than a type string.
    if (node == null) {
      return null;
    }

    return node.getType();
  }

  public static void register()
  {
    QueryManager queryManager = QueryManager.getInstance();
    String functionName = "getType";

    Class[] parameterTypes = { ScriptNodeInfo.class };

    QueryBuilder builder = new QueryBuilder() {
      public Query execute(Query[] params) throws QueryException {
        return new GetTypeQuery(params[0]);
      }
    };
    // Argument types are null here, unlike the invoke and help functions, which register a
    // CommandContext argument type.
    queryManager.registerFunction(builder, functionName, null, 
      parameterTypes);
  }
}
