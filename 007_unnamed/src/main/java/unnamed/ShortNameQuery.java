/*
 * A string query that evaluates an owner query, takes the owner's virtual file and returns its
 * short name. register() publishes it as the function "getShortName" with one VirtualFileOwner
 * argument.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.query.VirtualFileOwner;
import com.cyrenia.together.tools.ClassMap;

public class ShortNameQuery extends StringQuery {
    public Query ownerQuery;

    public ShortNameQuery(Query ownerQuery) {
        super();
        this.ownerQuery = ownerQuery;
    }

    public Object execute(Context context) {
        try {
            // Any exception yields null, whether the result is not a VirtualFileOwner, the owner
            // is null or the owner query throws; an owner without a file also yields null.
            VirtualFile file = ((VirtualFileOwner)ownerQuery.execute(context)).getVirtualFile();
            if (file != null)
                return file.getShortName();
        }
        catch (Exception ex) {}
        return null;
    }

    public static void register() {
        QueryManager.getInstance().registerFunction(
            new QueryBuilder() {
                public Query execute(Query[] args) throws QueryException {
                    // args[0] is the query for the owner, matching the single VirtualFileOwner
                    // argument type declared below.
                    return new ShortNameQuery(args[0]);
                }
            },
            "getShortName",
            null,
            new Class[]{ClassMap.forName("com.cyrenia.together.service.io.query.VirtualFileOwner")}
        );
    }

    /**
     * Renders as the call expression, e.g. getShortName(x), where x is the owner query's own
     * string form.
     */
    public String toString() {
        return "getShortName(" + this.ownerQuery + ")";
    }
}
