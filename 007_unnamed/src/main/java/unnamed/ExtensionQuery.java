/*
 * Implements the query function getExtension, which evaluates its argument query, casts the result
 * to VirtualFileOwner and returns the extension of that owner's virtual file. Calling register
 * makes the function buildable by name through the query manager, and each build wraps args[0] in
 * a new instance. Any exception turns into a null result.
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
 * The query function getExtension(file): the extension of a virtual file (like getShortName
 * gives its short name); null when the argument gives no file.
 */
public class ExtensionQuery extends StringQuery {
    public Query ownerQuery;

    public ExtensionQuery(Query ownerQuery) {
        this.ownerQuery = ownerQuery;
    }

    public Object execute(Context context) {
        try {
            // A result that is not a VirtualFileOwner throws ClassCastException, and a null result
            // throws NullPointerException; the catch below turns both into null.
            VirtualFile file = ((VirtualFileOwner)ownerQuery.execute(context)).getVirtualFile();
            if (file != null)
                return file.getExtension();
        }
        catch (Exception ex) {}
        return null;
    }

    public static void register() {
        QueryManager.getInstance().registerFunction(
            new QueryBuilder() {
                public Query execute(Query[] args) throws QueryException {
                    // Only the first argument is used, matching the single parameter type declared
                    // below.
                    return new ExtensionQuery(args[0]);
                }
            },
            "getExtension",
            null,
            new Class[]{ClassMap.forName("com.cyrenia.together.service.io.query.VirtualFileOwner")}
        );
    }

    /**
     * Rebuilds the call text from the argument query's own text.
     */
    public String toString() {
        return "getExtension(" + this.ownerQuery + ")";
    }
}
