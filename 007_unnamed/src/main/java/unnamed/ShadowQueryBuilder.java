/*
 * Creates a ShadowQuery from three argument queries, taken in order as node, thickness and colour.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class ShadowQueryBuilder implements QueryBuilder {

  public Query execute(Query[] queries) throws QueryException {
    return new ShadowQuery(queries[0],queries[1],queries[2]);
  }

}
