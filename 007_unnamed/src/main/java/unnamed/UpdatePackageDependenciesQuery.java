/*
 * Command function updatePackageDependencies, which casts the model to RwiModelEx and calls its
 * updatePackageDependencies method.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.tools.ClassMap;

public class UpdatePackageDependenciesQuery extends VoidQuery {
    /**
     * Takes no arguments and ignores the context. A model that is not an RwiModelEx makes the cast
     * throw ClassCastException. Always returns null.
     */
    public Object execute(Context context) {
        ((RwiModelEx) RwiModelAccess.getModel()).updatePackageDependencies();

        return null;
    }

    /**
     * Registers only a CommandContext overload, with an empty argument list.
     */
    public static void registerFunctions() {
        QueryBuilder builder = new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new UpdatePackageDependenciesQuery();
            }
        };
        QueryManager.getInstance().registerFunction(builder, "updatePackageDependencies",
                new Class[]{
                    ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")
                },
                new Class[]{});
    }
}
