package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.NumberQuery;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;

/**
 * The negated value of a number query (unary "-"), computed in double.
 */
public class NegateQuery extends NumberQuery {
    public Query operand;

    public NegateQuery(Query operand) {
        this.operand = operand;
    }

    /** The operand must return a Number. */
    public Object execute(Context context) {
        return new Double(-((Number) operand.execute(context)).doubleValue());
    }

    // registers the unary "-" function for one numeric argument
    public static void register() {
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new NegateQuery(args[0]);
            }
        }, "-", null, new Class[] { Number.class });
    }

    public String toString() {
        return "-" + operand;
    }
}
