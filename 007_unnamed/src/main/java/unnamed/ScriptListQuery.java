/*
 * On each execution, walks the script registry's modules and gathers each module's Name property
 * into a new Vector, returned as the Enumeration that getResultClass declares. registerFunctions
 * adds a no-argument builder to the query manager.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Query function "scriptList()": the names of the modules the script registry knows, in their
 * load order.
 */
public class ScriptListQuery implements Query {

    public Object execute(Context context) {
        Vector names = new Vector();
        // With no registry the result is an empty enumeration, not null.
        if (ScriptRegistry.getInstance() == null)
            return names.elements();
        for (Enumeration modules = ScriptRegistry.getInstance().getModules(); modules.hasMoreElements();) {
            String name = ((ScriptModule) modules.nextElement()).getResult().getProperty("Name");
            // Modules without a Name property are skipped, so the list can be shorter than the
            // module count.
            if (name != null)
                names.addElement(name);
        }
        return names.elements();
    }

    public Class getResultClass() {
        return Enumeration.class;
    }

    public static void registerFunctions() {
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new ScriptListQuery();
            }
        }, "scriptList", null, new Class[0]);
    }

    public String toString() {
        return "scriptList()";
    }
}
