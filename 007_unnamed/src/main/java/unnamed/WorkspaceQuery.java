/*
 * Defines a string query with no operands that returns the workspace reported by the IDE manager,
 * and registers it under the function name getWorkspace.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.together.component.ide.IdeManagerEx;

public class WorkspaceQuery extends StringQuery {
    public Object execute(Context context) {
        // The IDE manager is cast to IdeManagerEx, so a manager of another type makes this throw
        // ClassCastException.
        return ((IdeManagerEx)IdeAccess.getIdeManager()).getWorkspace();
    }

    public static void register() {
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query query[])
                throws QueryException
            {
                return new WorkspaceQuery();
            }
        }, "getWorkspace", null, new Class[] {  });
    }
}
