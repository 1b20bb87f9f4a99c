/*
 * Builds an IconLabelQuery from four arguments, inserting null as the fourth constructor argument
 * and passing the last query fifth.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class FourArgNullableQueryBuilder implements QueryBuilder {

    public Query execute(Query qs[]) throws QueryException {
        return new IconLabelQuery(qs[0],qs[1],qs[2],null,qs[3]);
    }

}
