package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.query.VirtualFileOwner;
import com.cyrenia.together.service.io.query.VirtualFileQuery;
import com.cyrenia.together.tools.ClassMap;

/**
 * The file query function getParent(file): the folder that holds a file, as a one-file sequence;
 * null when the file has no parent or the argument is not a file.
 */
public class ParentQuery extends VirtualFileQuery {
    public Query ownerQuery;

    public ParentQuery(Query ownerQuery) {
        this.ownerQuery = ownerQuery;
    }

    public Object execute(Context context) {
        try {
            VirtualFile parent = ((VirtualFileOwner)ownerQuery.execute(context)).getVirtualFile().getParent();
            if (parent != null)
                return new ElementEnumeration(new VirtualFileWrapper(parent));
        }
        catch (Exception ex) {}
        return null;
    }

    /**
     * Registers getParent with one VirtualFileOwner argument and no context class.
     */
    public static void register() {
        QueryManager.getInstance().registerFunction(
            new QueryBuilder() {
                public Query execute(Query[] args) throws QueryException {
                    return new ParentQuery(args[0]);
                }
            },
            "getParent",
            null,
            new Class[]{ClassMap.forName("com.cyrenia.together.service.io.query.VirtualFileOwner")}
        );
    }

    public String toString() {
        return "getParent(" + this.ownerQuery + ")";
    }
}
