/*
 * A numeric query that evaluates two sub-queries against the same context and returns their
 * difference as a Double. register installs a builder for it with the shared QueryManager under
 * "-", declaring two Number parameters.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.NumberQuery;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;

public class SubtractQuery extends NumberQuery {

    public Query left;
    public Query right;

    public SubtractQuery(Query left, Query right) {
        this.left = left;
        this.right = right;
    }

    /**
     * left runs before right; both results are cast to Number, so a non-number result throws
     * ClassCastException. For example, 7 and 2.5 give 4.5.
     */
    public Object execute(Context context) {
        return new Double(((Number)left.execute(context)).doubleValue() - ((Number)right.execute(context)).doubleValue());
    }

    public static void register() {
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] params) throws QueryException {
                // Only the first two parameters are used.
                return new SubtractQuery(params[0], params[1]);
            }
        },
                "-",
                null,
                new Class[] {Number.class, Number.class});
    }

    public String toString() {
        return left + " - " + right;
    }
}
