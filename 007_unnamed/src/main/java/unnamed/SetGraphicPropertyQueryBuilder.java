package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class SetGraphicPropertyQueryBuilder implements QueryBuilder {

    /**
     * Implemented by a builder to create a Query from given Query arguments.
     * @param args The arguments for the function
     */
    public Query execute(Query args[]) throws QueryException {
        // args must hold node, name and value queries, in that order.
        return new SetGraphicPropertyQuery(args[0], args[1], args[2]);
    }

}
