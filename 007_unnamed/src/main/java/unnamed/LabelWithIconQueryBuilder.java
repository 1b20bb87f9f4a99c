/*
 * Builds a LabelQuery from the text and icon argument queries for the two-argument label function.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class LabelWithIconQueryBuilder implements QueryBuilder {

    public Query execute(Query qs[]) throws QueryException {
        return new LabelQuery(qs[0],qs[1]);
    }

}
