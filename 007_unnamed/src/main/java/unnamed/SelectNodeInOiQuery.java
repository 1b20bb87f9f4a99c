/*
 * Evaluates its single string argument and uses it as the title of the panel stored under the
 * model tree's rwiInspector property. It is registered as the selectNodeInOI function with
 * CommandContext and ModelTree as context classes, and it always returns null.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.tools.ClassMap;

public class SelectNodeInOiQuery extends VoidQuery {
    public Query    query;

    public SelectNodeInOiQuery(Query query) {
        this.query = query;
    }

    public Object execute(Context context) {
        ModelTree tree = (ModelTree)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
        // A null tree skips everything, including evaluating the argument query.
        if (tree != null) {
            String title = (String)query.execute(context);
            // A null title leaves the panel's current title unchanged.
            if (title == null)
                return null;
            // The property is cast to ConfigurablePanel; when it is absent nothing is set.
            ConfigurablePanel panel = (ConfigurablePanel)tree.getProperty("rwiInspector");
            if (panel != null) {
                panel.setTitle(title);
            }
        }
        return null;
    }

    /**
     * Converts ClassNotFoundException into NoClassDefFoundError so the lookup can be used inline
     * in the registration expression.
     */
    public static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    /**
     * Cache for java.lang.String, filled on first use during registration.
     */
    public static Class stringClass;

    public static void registerQuery() {
        QueryManager manager = QueryManager.getInstance();
        manager.registerFunction(
                new QueryBuilder() {
                    public Query execute(Query[] queries) throws QueryException {
                        // queries[0] is the one String argument declared in the last class array.
                        return new SelectNodeInOiQuery(queries[0]);
                    }
                },
                "selectNodeInOI",
                new Class[] { ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"), ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree") },
                new Class[] { (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))) });
    }
}
