/*
 * Evaluates its argument query against the query context to get a script name, then looks that
 * name up in the script manager. registerFunctions adds a builder to the query manager that wraps
 * the single String argument query in a new instance.
 */
package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;

/**
 * Query function "scriptExists(name)": true when the script manager knows a script (an IDE script
 * or a 2.x API script) of that name.
 */
public class ScriptExistsQuery extends BooleanQuery {
    public Query nameQuery;

    public ScriptExistsQuery(Query nameQuery) {
        this.nameQuery = nameQuery;
    }

    public Object execute(Context context) {
        String name = (String) nameQuery.execute(context);
        ScriptManager manager = ScriptServiceHolder.getScriptManager();
        // A null name or a missing manager yields false rather than an error.
        if (name == null || manager == null)
            return Boolean.FALSE;
        // The IDE-script lookup runs first. The 2.x API lookup runs only when the first finds
        // nothing.
        return (manager.findIdeScript(name) != null || manager.findScript(name) != null) ? Boolean.TRUE : Boolean.FALSE;
    }

    public static void registerFunctions() {
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new ScriptExistsQuery(args[0]);
            }
        }, "scriptExists", null, new Class[] { String.class });
    }

    public String toString() {
        return "scriptExists(" + nameQuery + ")";
    }
}
