package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.ide.IdeScript;

/**
 * The query function findScript(name): the loaded IDE script of that name (what invokeScript
 * takes as its IdeScript argument), or null when no such script is loaded.
 */
public class FindScriptQuery extends AbstractQuery {
    public Query scriptNameQuery;

    public FindScriptQuery(Query scriptNameQuery) {
        this.scriptNameQuery = scriptNameQuery;
    }

    public Object execute(Context context) {
        String name = (String) scriptNameQuery.execute(context);
        return name != null ? ScriptServiceHolder.getScriptManager().findIdeScript(name) : null;
    }

    public Class getResultClass() {
        return IdeScript.class;
    }

    public static void registerFunctions() {
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] queries) throws QueryException {
                return new FindScriptQuery(queries[0]);
            }
        }, "findScript", null, new Class[]{java.lang.String.class});
    }

    public String toString() {
        return "findScript(" + scriptNameQuery + ")";
    }
}
