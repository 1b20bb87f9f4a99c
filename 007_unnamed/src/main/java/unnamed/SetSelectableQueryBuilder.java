/*
 * Builds a SetSelectableQuery from the node query and the Boolean value query, so args must hold
 * at least two entries.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class SetSelectableQueryBuilder implements QueryBuilder {
    public Query execute(Query[] args) throws QueryException {
        return new SetSelectableQuery(args[0], args[1]);
    }
}
