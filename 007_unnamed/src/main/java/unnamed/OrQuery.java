package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;

/**
 * A specialized function to perform a boolean-OR upon the boolean return values of two sub queries.
 */
public class OrQuery extends BooleanQuery {

    // members
    public Query left;
    public Query right;

    /** 
     * Creates a new 'or'-based query, based upon the specified left and right sub queries.
     * 
     * @param left the first sub query.
     * @param right the second sub query.
     */
    public OrQuery(Query left, Query right) {
        this.left = left;
        this.right = right;
    }

    /**
     * Executes the query and returns the boolean result.
     * Returns true if either of its sub queries returns true.
     */
    public Object execute(Context context) {
        // The right query runs only when the left one is false; both must return Boolean.
        if (!((Boolean)left.execute(context)).booleanValue() && !((Boolean)right.execute(context)).booleanValue()) {
            return Boolean.FALSE;
        }
        else {
            return Boolean.TRUE;
        }
    }

    /**
     * Static helper method to register this query.
     */
    public static void registerOrOperator() {
        // Registers "||" as a function of two Boolean arguments that builds an OrQuery.
        QueryManager queryManager = QueryManager.getInstance();
        // binary boolean-OR function
        queryManager.registerFunction(
            new QueryBuilder() {
                public Query execute(Query[] args) throws QueryException {
                    return new OrQuery(args[0],args[1]);
                }
            },
            "||", // function name
            null,
            new Class[] {Boolean.class,Boolean.class} // argument class[]
        );
    }

    /**
     * Returns a string representation of the query (for debugging purposes).
     * 
     * @return the string representation.
     */
    public String toString() {
        // Example: sub queries printing "a" and "b" give "a || b".
        return left + " || " + right;
    }
}
