/*
 * Evaluates its single argument query, expects a VirtualFileOwner and returns the full name of
 * that owner's virtual file. register binds the name getPath to a builder that wraps the first
 * argument query.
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

/**
 * The query function getPath(file): the full name (path) of a file; null when the argument is
 * not a file.
 */
public class PathQueryFunction extends StringQuery {
    public Query ownerQuery;

    public PathQueryFunction(Query ownerQuery) {
        this.ownerQuery = ownerQuery;
    }

    public Object execute(Context context) {
        try {
            // Any failure, such as a result that is not a VirtualFileOwner or an exception thrown
            // by the argument query, is swallowed, so the function yields null.
            VirtualFile file = ((VirtualFileOwner)ownerQuery.execute(context)).getVirtualFile();
            if (file != null)
                return file.getFullName();
        }
        catch (Exception ex) {}
        return null;
    }

    /**
     * Registers getPath with one VirtualFileOwner argument and no context class.
     */
    public static void register() {
        QueryManager.getInstance().registerFunction(
            new QueryBuilder() {
                public Query execute(Query[] args) throws QueryException {
                    // Only the first argument is used, since the function is registered with one
                    // argument class.
                    return new PathQueryFunction(args[0]);
                }
            },
            "getPath",
            null,
            new Class[]{ClassMap.forName("com.cyrenia.together.service.io.query.VirtualFileOwner")}
        );
    }

    public String toString() {
        // Shows the query in its written form, such as "getPath(x)" for an argument query printing
        // as x.
        return "getPath(" + this.ownerQuery + ")";
    }
}
