package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class SetWholeWordsOnlyFromNodeBuilder implements QueryBuilder {

    /**
     * Implemented by a builder to create a Query from given Query arguments.
     * @param args The arguments for the function
     */
    public Query execute(Query args[]) throws QueryException {
        // Builds the query from a node argument; args[0] must yield a DiagramNode.
        return new SetWholeWordsOnlyQuery(null, args[0]);
    }

}
