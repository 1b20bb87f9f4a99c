package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.NumberQuery;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;

/**
 * The remainder of dividing one number query's value by another's ("%"), computed in double.
 */
public class ModuloQuery extends NumberQuery {
    public Query left;
    public Query right;

    public ModuloQuery(Query left, Query right) {
        this.left = left;
        this.right = right;
    }

    /** Both operands must return a Number; a zero divisor gives NaN. */
    public Object execute(Context context) {
        Number leftNum = (Number) left.execute(context);
        Number rightNum = (Number) right.execute(context);
        return new Double(leftNum.doubleValue() % rightNum.doubleValue());
    }

    // registers the "%" function for two numeric arguments
    public static void register() {
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new ModuloQuery(args[0], args[1]);
            }
        }, "%", null, new Class[] { Number.class, Number.class });
    }

    public String toString() {
        return left + " % " + right;
    }
}
