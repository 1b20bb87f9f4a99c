/*
 * Builds a SetInplaceEditorQuery from the node query and the properties query, so args must hold
 * at least two entries.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class SetInplaceEditorQueryBuilder implements QueryBuilder {
    public Query execute(Query[] args) throws QueryException {
        return new SetInplaceEditorQuery(args[0], args[1]);
    }
}
