/*
 * Passes the whole argument array to SetLayoutConstraintsQuery, which separates the optional node
 * query from the constraints.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class SetLayoutConstraintsQueryBuilder implements QueryBuilder {
    public Query execute(Query[] args) throws QueryException {
        return new SetLayoutConstraintsQuery(args);
    }
}
