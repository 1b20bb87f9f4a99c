/*
 * Builds an AppendQuery from the first parsed argument, so args must hold at least one query.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class AppendQueryBuilder implements QueryBuilder {
    public Query execute(Query[] args) throws QueryException {
        return new AppendQuery(args[0]);
    }
}
