/*
 * Creates a BackgroundColorQuery from its first two argument queries, taken in order as node query
 * and colour query.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class BackgroundQueryBuilder implements QueryBuilder {

  public Query execute(Query[] queries) throws QueryException {
    return new BackgroundColorQuery(queries[0],queries[1]);
  }

}
