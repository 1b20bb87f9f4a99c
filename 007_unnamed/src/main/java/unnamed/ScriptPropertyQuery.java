/*
 * Evaluates the query function "scriptProperty", which looks up a module by name in the script
 * registry and returns one property of its definition. registerFunctions must run first to bind
 * that name to a builder. The builder wraps the two argument queries, and execute evaluates both
 * against the same context before consulting the registry.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;

/**
 * Query function "scriptProperty(module, key)": a property of a module's definition (Name,
 * Folder, MainClassName, Time ...) as the script registry read it; null when there is no such
 * module or property.
 */
public class ScriptPropertyQuery extends StringQuery {
    public Query moduleQuery;
    public Query keyQuery;

    public ScriptPropertyQuery(Query moduleQuery, Query keyQuery) {
        this.moduleQuery = moduleQuery;
        this.keyQuery = keyQuery;
    }

    public Object execute(Context context) {
        String module = (String) moduleQuery.execute(context);
        String key = (String) keyQuery.execute(context);
        // The result is null when either argument evaluates to null or no registry is installed,
        // so the query can be evaluated even with no registry set.
        if (module == null || key == null || ScriptRegistry.getInstance() == null)
            return null;
        ScriptModule script = ScriptRegistry.getInstance().findScript(module);
        return script == null ? null : script.getResult().getProperty(key);
    }

    public static void registerFunctions() {
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                // args[0] is the module name and args[1] the property key, matching the two String
                // parameter types given below.
                return new ScriptPropertyQuery(args[0], args[1]);
            }
        }, "scriptProperty", null, new Class[] { String.class, String.class });
    }

    public String toString() {
        return "scriptProperty(" + moduleQuery + ", " + keyQuery + ")";
    }
}
