package unnamed;

import COM.objectspace.jgl.Array;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.Sequence;

/**
 * The ";" operator runs the first query only for its effects and returns the second query's
 * result. Built over an array of queries, it runs them all and returns their results as a sequence.
 */
public class SequenceQuery implements Query
{
    public Object execute(Context context)
    {
        if (queries != null) {
            Array array = new Array();
            for (int i = 0; i < queries.size(); i++) {
                array.add(((Query)queries.at(i)).execute(context));
            }
            return new ArraySequence(array);
        }
        first.execute(context);
        return second.execute(context);
    }

    public Class getResultClass()
    {
        if (queries != null) {
            return Sequence.class;
        }
        // The result type is the second query's, since only its value is returned.
        return second.getResultClass();
    }

    public SequenceQuery(Query query1, Query query2)
    {
        first = query1;
        second = query2;
        queries = null;
    }

    public SequenceQuery(Array queries)
    {
        this.queries = queries;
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
    public final Array queries;
}
