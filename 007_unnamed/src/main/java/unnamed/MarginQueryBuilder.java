package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

/**
 * Builds setHorizontalMargin(node, gap): the node query and the gap query.
 */
public class MarginQueryBuilder implements QueryBuilder {
    public Query execute(Query[] args) throws QueryException {
        if (args.length < 2)
            throw new QueryException("setHorizontalMargin: node and margin expected");
        return new MarginQuery(args[0], args[1]);
    }
}
