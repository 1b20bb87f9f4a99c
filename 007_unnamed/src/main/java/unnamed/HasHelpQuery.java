/*
 * Boolean query function hasHelp evaluates one child query to a title and yields TRUE only when
 * the script manager reports help for it, otherwise FALSE. register adds two builders under that
 * name with no context classes: one makes this query, the other an AlwaysShowValidationQuery.
 */
package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.service.commandQuery.AlwaysShowValidationQuery;

/**
 * Checks whether help is available for a title.
 */

public class HasHelpQuery extends BooleanQuery {

    /**
     * Set by the first register call that loads String; later lookups reuse it.
     */
    public static Class stringClass;


    public Query innerQuery;

    public HasHelpQuery(Query innerQuery) {
        this.innerQuery = innerQuery;
    }


    /**
     * Exceptions from the child or the script manager are not caught here and reach the caller.
     */
    public Object execute(Context context) {
        Boolean result = Boolean.FALSE;
        String title = (String)innerQuery.execute(context);
        if(ScriptServiceHolder.getScriptManager().hasHelp(title)) {
            result = Boolean.TRUE;
        }
        return result;
    }


    public static void register() {

        // register the query as single item query.
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] children)throws QueryException {
                return new HasHelpQuery(children[0]);
            }
        }, "hasHelp", null, new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});

        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] children)throws QueryException {
                return new AlwaysShowValidationQuery();
            }
        }, "hasHelp", null, new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});

    }

    /**
     * A missing class becomes NoClassDefFoundError, an unchecked error, so register declares no
     * checked exception.
     */
    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
