/*
 * Registers help, a command query function that opens the help file named by a script node's
 * HelpFile property. The value is read as a string, has IDE macros expanded, and is passed to the
 * IDE manager to open as a URL. Nodes without a script or without that property do nothing.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.together.service.config.util.PropertyUtil;
import com.cyrenia.together.tools.ClassMap;

public class HelpQuery extends VoidQuery
{
  public Query inner;

  public HelpQuery(Query query)
  {
    this.inner = query;
  }

  public Object execute(Context context)
  {
    ScriptNodeInfo node = (ScriptNodeInfo)this.inner.execute(context);
    ScriptModule script = node.getScript();
    if ((script != null) && 
      (script.getResult().hasProperty("HelpFile"))) {
      // Reads the property through PropertyUtil, with null as the default value.
      String helpFile = PropertyUtil.getString(
        script.getResult().getProperty(
        "HelpFile"), 
        null);
      // Expansion runs before openURL, so openURL receives the expanded string rather than the
      // stored one.
      helpFile = IdeAccess.getIdeManager().expandMacros(null, helpFile);
      IdeAccess.getIdeManager().openURL(helpFile);
    }
    return null;
  }

  public static void register()
  {
    QueryManager queryManager = QueryManager.getInstance();
    String functionName = "help";

    // The argument type is the CommandContext class looked up by name, the same one the invoke
    // functions use.
    Class[] argumentTypes = { ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext") };
    Class[] parameterTypes = { ScriptNodeInfo.class };

    QueryBuilder builder = new QueryBuilder() {
      public Query execute(Query[] params) throws QueryException {
        return new HelpQuery(params[0]);
      }
    };
    queryManager.registerFunction(builder, functionName, argumentTypes, 
      parameterTypes);
  }
}
