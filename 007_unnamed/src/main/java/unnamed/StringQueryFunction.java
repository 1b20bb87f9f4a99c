/*
 * Wraps a single operand query and evaluates it again each time execute runs. register adds a
 * builder to the QueryManager under the name "string", taking one argument of any type.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;

/**
 * The query function string(value): the text of any value (a file's full name for a file owner);
 * null for null.
 */
public class StringQueryFunction extends StringQuery {
    public Query operand;

    public StringQueryFunction(Query operand) {
        this.operand = operand;
    }

    public Object execute(Context context) {
        Object value = operand.execute(context);
        // The VirtualFileOwner test comes before toString, so a file owner yields its file's full
        // name rather than its own text. It yields null when the owner has no file.
        if (value instanceof com.cyrenia.together.service.io.query.VirtualFileOwner) {
            com.cyrenia.together.service.io.VirtualFile file = ((com.cyrenia.together.service.io.query.VirtualFileOwner) value).getVirtualFile();
            return file == null ? null : file.getFullName();
        }
        return value == null ? null : value.toString();
    }

    public static void register() {
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new StringQueryFunction(args[0]);
            }
        }, "string", null, new Class[] { Object.class });
    }

    /**
     * Shows the call form, built from the operand's own toString.
     */
    public String toString() {
        return "string(" + operand + ")";
    }
}
