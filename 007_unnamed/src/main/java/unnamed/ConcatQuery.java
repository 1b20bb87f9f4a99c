/*
 * Joins the string results of two subqueries, and registers itself as the "+" function on two
 * String arguments so that the query manager builds a ConcatQuery from the two operands.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;

public class ConcatQuery extends StringQuery
{
    public Query left;
    public Query right;

    public ConcatQuery(Query left, Query right)
    {
        this.left = left;
        this.right = right;
    }

    public Object execute(Context context)
    {
        // Both operands are evaluated every time, left first; a result that is not a String fails
        // this cast.
        String leftResult = (String)left.execute(context);
        String rightResult = (String)right.execute(context);

        // A null side is skipped rather than rendered: null with "ab" yields "ab", and two nulls
        // yield null.
        if (leftResult == null)
            return rightResult;
        else if (rightResult == null)
            return leftResult;
        else
            return leftResult + rightResult;
    }

    public static void registerConcatFunction()
    {
        QueryBuilder builder = new QueryBuilder()
        {
            public Query execute(Query[] args) throws QueryException
            {
                // The registration declares exactly two String arguments, so only args[0] and
                // args[1] are read.
                return new ConcatQuery(args[0], args[1]);
            }

        };

        QueryManager.getInstance().registerFunction(builder, "+", null,
                                                    new Class[]{String.class, String.class});
    }

    public String toString()
    {
        return left + " + " + right;
    }
}
