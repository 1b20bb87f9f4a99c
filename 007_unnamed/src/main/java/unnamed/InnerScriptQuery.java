/*
 * Registers one builder under both "invokeScript" and "invoke". Each function takes a
 * ValidationContext as its context and one ScriptNode operand. Every call wraps that operand query
 * in a new ThrowingValidationQuery.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.tools.ClassMap;

/**
 * The validation side of "invokeScript" and "invoke" on a script node (CompileScriptQuery runs
 * them): the command is always shown.
 */
public abstract class InnerScriptQuery {

  public static void register() {
    QueryManager queryManager = QueryManager.getInstance();

    Class[] argumentTypes = { ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext") };
    // The first array names the context type the call needs; this one names the operand types,
    // here a single script node.
    Class[] parameterTypes = { ClassMap.forName("com.cyrenia.together.service.scriptloader.ScriptNode") };

    QueryBuilder builder = new QueryBuilder() {
      public Query execute(Query[] params) throws QueryException {
        // Only the single operand is passed on.
        return new ThrowingValidationQuery(params[0]);
      }
    };
    queryManager.registerFunction(builder, "invokeScript", argumentTypes, parameterTypes);
    queryManager.registerFunction(builder, "invoke", argumentTypes, parameterTypes);
  }
}
