/*
 * Query function displayHelp evaluates one child query to a help title and hands it to the script
 * manager to display. register installs two builders under the same name. The one for a command
 * context builds this query. The one for a validation context builds an AlwaysShowValidationQuery
 * instead.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.service.commandQuery.AlwaysShowValidationQuery;
import com.cyrenia.together.tools.ClassMap;

/**
 * Displays a Help message
 */
public class DisplayHelpQuery extends VoidQuery {
    public Query innerQuery;

    public DisplayHelpQuery(Query innerQuery) {
        this.innerQuery = innerQuery;
    }


    /**
     * The child's result is cast to String, so the argument must evaluate to a string or null; the
     * query always returns null.
     */
    public Object execute(Context context) {
        String title = (String)innerQuery.execute(context);
        ScriptServiceHolder.getScriptManager().displayHelp(title);
        return null;

    }


    public static void register() {

        // register the query as single item query.
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] children)throws QueryException {
                return new DisplayHelpQuery(children[0]);
            }
        }, "displayHelp", new Class[]{ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")},
                   new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
        // The validation builder ignores its children, yet its argument classes still declare one
        // String, matching the command registration.
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] children)throws QueryException {
                return new AlwaysShowValidationQuery();
            }
        }, "displayHelp", new Class[]{ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")},
                   new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});


    }

    /**
     * String class cached on first use by register and reused after that.
     */
    public static Class stringClass;
    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
