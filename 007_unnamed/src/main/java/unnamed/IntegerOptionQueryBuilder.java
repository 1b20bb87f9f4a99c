/*
 * Builds an IntegerOptionQuery from the single key argument for the getIntegerOption function.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class IntegerOptionQueryBuilder implements QueryBuilder
{

    public IntegerOptionQueryBuilder()
    {
    }

    public Query execute(Query qs[])
            throws QueryException
    {
        return new IntegerOptionQuery(qs[0]);
    }
}
