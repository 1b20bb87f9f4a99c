/*
 * Wraps three argument queries into an AddToCompartmentQuery, in the order node, item, name.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class AddToCompartmentQueryBuilder implements QueryBuilder {

    public Query execute(Query qs[]) throws QueryException {
        return new AddToCompartmentQuery(qs[0], qs[1], qs[2]);
    }

}
