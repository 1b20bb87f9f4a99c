package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class IconLabelQueryBuilder implements QueryBuilder{
    /**
     * Implemented by a builder to create a Query from given Query arguments.
     * @param args The arguments for the function
     */
    public Query execute(Query args[]) throws QueryException {
        // Uses the three-argument constructor with node, icon ID and tooltip.
        return new IconLabelQuery(args[0], args[1], args[2]);
    }
}
