/*
 * Runs its argument query in the given context and counts the result through count, which register
 * makes callable in queries under the name "count" with one argument.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.IntegerQuery;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.Sequence;

import java.util.Collection;
import java.util.Enumeration;

/**
 * The "count" function of the query language: how many elements its argument has (a sequence,
 * an enumeration, an array or a collection); a single value counts as one, nothing as none.
 */
public class CountQuery extends IntegerQuery {
    public Query argument;

    public CountQuery(Query argument) {
        this.argument = argument;
    }

    public Object execute(Context context) {
        return new Integer(count(argument.execute(context)));
    }

    public static int count(Object value) {
        if (value == null)
            return 0;
        // A Sequence is turned into its enumeration, which the Enumeration branch below then
        // counts.
        if (value instanceof Sequence)
            value = ((Sequence) value).elements();
        if (value instanceof Enumeration) {
            int n = 0;
            // Counting walks the enumeration to its end, so an enumeration passed in is used up
            // afterwards and cannot be read again.
            for (Enumeration e = (Enumeration) value; e.hasMoreElements(); e.nextElement())
                n++;
            return n;
        }
        if (value instanceof Object[])
            return ((Object[]) value).length;
        if (value instanceof Collection)
            return ((Collection) value).size();
        // Any other value counts as one: a String "abc" gives 1, not 3, and a Map, not being a
        // Collection, also gives 1.
        return 1;
    }

    public static void register() {
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] queries) throws QueryException {
                return new CountQuery(queries[0]);
            }
        }, "count", null, new Class[] { null });
    }

    public String toString() {
        return "count(" + argument + ")";
    }
}
