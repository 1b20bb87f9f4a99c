package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class TernaryQueryBuilder implements QueryBuilder{
    /**
     * Implemented by a builder to create a Query from given Query arguments.
     * @param args The arguments for the function
     */
    public Query execute(Query args[]) throws QueryException {
        // args must hold at least three queries: context, icon and tooltip.
        return new AbstractIconFunction(args[0], args[1], args[2]);
    }


}
