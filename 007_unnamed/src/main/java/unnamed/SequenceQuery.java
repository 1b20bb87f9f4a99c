package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;

/**
 * The ";" operator runs the first query only for its effects and returns the second query's
 * result.
 */
public class SequenceQuery implements Query
{
    public Object execute(Context context)
    {
        first.execute(context);
        return second.execute(context);
    }

    public Class getResultClass()
    {
        // The result type is the second query's, since only its value is returned.
        return second.getResultClass();
    }

    public SequenceQuery(Query query1, Query query2)
    {
        first = query1;
        second = query2;
    }

    public static void register()
    {
        // Registered with two parameters, both with null parameter classes.
        QueryManager.getInstance().registerFunction(new QueryBuilder() {

            public Query execute(Query q[])
                throws QueryException
            {
                return new SequenceQuery(q[0], q[1]);
            }

            }, ";", null, new Class[] {
                null, null
            });
    }

    public Query first;
    public Query second;
}
