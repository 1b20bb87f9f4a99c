/*
 * Evaluates the argument query to get a file owner, lists the children of its folder, wraps each
 * child in a VirtualFileWrapper, and returns them as an ElementEnumeration. register installs a
 * builder that creates a new ChildrenQuery around the argument query each time the function is
 * used.
 */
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

import java.util.Enumeration;
import java.util.Vector;

/**
 * The file query function getChildren(file): the files in a folder, as a sequence; null when the
 * argument is not a file.
 */
public class ChildrenQuery extends VirtualFileQuery {
    public Query ownerQuery;

    public ChildrenQuery(Query ownerQuery) {
        this.ownerQuery = ownerQuery;
    }

    public Object execute(Context context) {
        try {
            Vector children = new Vector();
            // A result that is not a VirtualFileOwner, or a null, throws here and ends in the
            // catch below.
            VirtualFile folder = ((VirtualFileOwner)ownerQuery.execute(context)).getVirtualFile();
            for (Enumeration e = folder.children(); e.hasMoreElements();)
                children.addElement(new VirtualFileWrapper((VirtualFile)e.nextElement()));
            return new ElementEnumeration(children.elements());
        }
        catch (Exception ex) {}
        // Any failure, including one partway through the listing, drops the partial list and gives
        // null; an empty folder gives an empty enumeration instead.
        return null;
    }

    /**
     * Registers getChildren with one VirtualFileOwner argument and no context class.
     */
    public static void register() {
        QueryManager.getInstance().registerFunction(
            new QueryBuilder() {
                public Query execute(Query[] args) throws QueryException {
                    // args[0] is the single VirtualFileOwner argument declared below.
                    return new ChildrenQuery(args[0]);
                }
            },
            "getChildren",
            null,
            new Class[]{ClassMap.forName("com.cyrenia.together.service.io.query.VirtualFileOwner")}
        );
    }

    public String toString() {
        return "getChildren(" + this.ownerQuery + ")";
    }
}
