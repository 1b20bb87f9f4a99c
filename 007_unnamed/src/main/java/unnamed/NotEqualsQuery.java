/*
 * Compares the results of two queries and yields Boolean.TRUE when they differ, comparing Strings
 * without regard to case; registerFunctions publishes it as the operator !=.
 */
package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;

public class NotEqualsQuery extends BooleanQuery {
    public Query leftQuery;
    public Query rightQuery;

    public NotEqualsQuery(Query leftQuery, Query rightQuery) {
        this.leftQuery = leftQuery;
        this.rightQuery = rightQuery;
    }

    /**
     * Identical references, including both null, count as equal, and exactly one null counts as
     * different. For example, "Abc" and "aBC" give FALSE, while Integer 1 and Long 1 give TRUE
     * because equals between those types is false.
     */
    public Object execute(Context context) {
        Object left = leftQuery.execute(context);
        Object right = rightQuery.execute(context);
        
        if ( left == right ) return Boolean.FALSE; 
        if ( left == null || right == null ) return Boolean.TRUE;
        
        if( left instanceof String && right instanceof String ) return ( !((String)left).equalsIgnoreCase((String)right) ? Boolean.TRUE : Boolean.FALSE );
        return ( !left.equals(right) ? Boolean.TRUE : Boolean.FALSE );
    }

    public static void registerFunctions() {
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] queries) throws QueryException {
                return new NotEqualsQuery(queries[0], queries[1]);
            }
        }, "!=", null, new Class[]{null, null});
    }

    public String toString() {
        return leftQuery + " != " + rightQuery;
    }
}
