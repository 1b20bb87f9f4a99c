package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class SetUnderlinedFromItemBuilder implements QueryBuilder {

    /**
     * Implemented by a builder to create a Query from given Query arguments.
     * @param args The arguments for the function
     */
    public Query execute(Query args[]) throws QueryException {
        // args[0] must yield an Item; the node query stays null.
        return new SetUnderlinedQuery(args[0], null);
    }

}
