package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class PairQueryBuilder implements QueryBuilder{
    /**
     * Implemented by a builder to create a Query from given Query arguments.
     * @param args The arguments for the function
     */
    public Query execute(Query args[]) throws QueryException {
        // args must hold at least two queries; only the first two are passed on.
        return new SetResizableQuery(args[0], args[1]);
    }


}
