/*
 * Builds an AddLabelBoxIconQuery from three argument queries, passed on in order as parent, icon
 * and label.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class AddLabelBoxIconQueryBuilder implements QueryBuilder {

    public Query execute(Query qs[]) throws QueryException {
        return new AddLabelBoxIconQuery(qs[0], qs[1], qs[2]);
    }

}
