/*
 * A number query that divides the numerator query's result by the denominator query's result, and
 * registers a builder for it with the QueryManager as the "/" function over two Number arguments.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.NumberQuery;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;

public class DivideQuery extends NumberQuery {
	public Query numerator;
    public Query denominator;
	
	public DivideQuery(Query numerator, Query denominator) {
		super();
		this.numerator = numerator;
        this.denominator = denominator;
	}
	
	public Object execute(Context context) {
        // Both results are cast to Number and divided as doubles, so 1 / 2 gives 0.5, and a zero
        // denominator gives infinity or NaN instead of an exception.
        return new Double(((Number) numerator.execute(context)).doubleValue() / ((Number) denominator.execute(context)).doubleValue());
    }

    // registers the "/" function for two numeric arguments
    public static void register() {
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] arguments) throws QueryException {
                return new DivideQuery(arguments[0], arguments[1]);
            }
        }, "/", null, new Class[] {
                Number.class,
                Number.class});
    }
    
    /**
     * Each operand is printed through its own toString, as in "a / b".
     */
    public String toString() {
        return numerator+" / "+denominator;
    }

}	// end of class DivideQuery
