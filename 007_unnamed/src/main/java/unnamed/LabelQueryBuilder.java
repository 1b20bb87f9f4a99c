/*
 * Builds a text-only LabelQuery from the first argument for the one-argument label function.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class LabelQueryBuilder implements QueryBuilder {

    public Query execute(Query qs[]) throws QueryException {
        return new LabelQuery(qs[0]);
    }

}
