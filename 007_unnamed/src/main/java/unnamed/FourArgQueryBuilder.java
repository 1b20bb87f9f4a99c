/*
 * Builds an ArrowedLabelIconFunction from four argument queries, with null as the fifth
 * constructor argument.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class FourArgQueryBuilder implements QueryBuilder {

    public Query execute(Query qs[]) throws QueryException {
        return new ArrowedLabelIconFunction(qs[0], qs[1], qs[2], qs[3], null);
    }

}
