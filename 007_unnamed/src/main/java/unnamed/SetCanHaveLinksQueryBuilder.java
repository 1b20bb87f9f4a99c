/*
 * Builds a SetCanHaveLinksQuery from the first argument, which is the node query that
 * "setCanHaveLinks" is registered with.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class SetCanHaveLinksQueryBuilder implements QueryBuilder {
    public Query execute(Query[] args) throws QueryException {
        return new SetCanHaveLinksQuery(args[0]);
    }
}
