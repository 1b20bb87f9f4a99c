package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class SetCompartmentQueryBuilder implements QueryBuilder {

    /**
     * Implemented by a builder to create a Query from given Query arguments.
     * @param args The arguments for the function
     */
    public Query execute(Query args[]) throws QueryException {
        return new SetCompartmentQuery(args[0], args[1]);
    }

}
