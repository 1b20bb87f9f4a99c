/*
 * Provides a query function that runs the script attached to a script node, compiling it first
 * when the node holds Java source. register adds the same kind of builder under two names,
 * invokeScript and invoke, each with one ScriptNodeInfo parameter and a CommandContext argument
 * type. The built query evaluates its inner query to get the node, compiles if needed, picks an
 * IDE context and executes the script. A failed compile prints a message and returns before
 * execution.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.together.component.ide.IdeContextDefault;
import com.cyrenia.together.component.ide.IdeManagerEx;
import com.cyrenia.together.tools.ClassMap;

public class CompileScriptQuery extends VoidQuery
{
  /**
   * Evaluated on each execute; its result is cast to ScriptNodeInfo, so it must yield that type.
   */
  public Query inner;

  public CompileScriptQuery(Query query)
  {
    this.inner = query;
  }

  public Object execute(Context context)
  {
    ScriptNodeInfo node = (ScriptNodeInfo)this.inner.execute(context);
    ScriptModule script = node.getScript();
    if (script != null) {
      // Only nodes of type java_source are compiled; other types go straight to execution. When
      // compileSource returns false the script is not run.
      if (("java_source".equals(node.getType())) && 
        (!ScriptLoader.compileSource(script))) {
        // Message level 3, with the Source property of the script result appended to the text.
        IdeMessageManagerAccess.printMessage(3, 
          new StringBuffer().append("Can not compile source file : ").append(
          script.getResult().getProperty(
          "Source")).toString());

        return null;
      }

      IdeContext ideContext = getIdeContext2(context);
      // For OnDemand scripts the changed flag is flipped before each run, so two successive
      // invocations see opposite values.
      if ("OnDemand".equals(script.getResult().getProperty(
        "Time")))
      {
        boolean changed = script.isChanged();
        script.setChanged(!changed);
      }
      script.execute(ideContext);
    }
    return null;
  }

  /**
   * Prefers the IDE manager's current context and falls back to a default one wrapping the query
   * context when there is none.
   */
  private static IdeContext getIdeContext2(Context context) {
    IdeContext ideContext = ((IdeManagerEx)IdeAccess.getIdeManager()).getIdeContext();
    if (ideContext == null) {
      ideContext = new IdeContextDefault(context);
    }
    return ideContext;
  }

  public static void register() {
    QueryManager queryManager = QueryManager.getInstance();
    String functionName = "invokeScript";

    // The CommandContext class is looked up by name through ClassMap.
    Class[] argumentTypes = { ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext") };
    Class[] parameterTypes = { ScriptNodeInfo.class };

    QueryBuilder builder = new QueryBuilder() {

      public Query execute(Query[] params) throws QueryException {
        return new CompileScriptQuery(params[0]);
      }
    };
    queryManager.registerFunction(builder, functionName, argumentTypes, 
      parameterTypes);

    // The second registration reuses the argument and parameter arrays with a new builder, so
    // invoke and invokeScript build identical queries.
    queryManager.registerFunction(new QueryBuilder()
    {
      public Query execute(Query[] params) throws QueryException {
        return new CompileScriptQuery(params[0]);
      }
    }
    , "invoke", argumentTypes, parameterTypes);
  }
}
