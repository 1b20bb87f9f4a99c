/*
 * A numeric query node that multiplies the results of two subqueries. register installs a builder
 * under "*" for two Number arguments, which makes the node from the first two arguments.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.NumberQuery;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;

public class MultiplyQuery extends NumberQuery {
    public Query left;
    public Query right;
    
    public MultiplyQuery(Query left, Query right) {
        this.left = left;
        this.right = right;
    }
    
    public Object execute(Context context) {
        Number leftNum = (Number)left.execute(context);
        Number rightNum = (Number)right.execute(context);
        // Both sides are evaluated on every call, left first, and multiplied as doubles, so 3 and
        // 4 give 12.0; a non-Number result fails the cast.
        return new Double(leftNum.doubleValue() * rightNum.doubleValue());
    }
    
    public static void register() {
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new MultiplyQuery(args[0], args[1]);
            }
        }, "*", null, new Class[] { Number.class, Number.class });
    }
    
    public String toString() {
        return left + " * " + right;
    }
}
