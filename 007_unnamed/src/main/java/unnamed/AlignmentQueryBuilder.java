/*
 * Creates an AlignmentQuery from its first two argument queries, taken in order as node query and
 * text query.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class AlignmentQueryBuilder implements QueryBuilder {
  public Query execute(Query[] queries) throws QueryException {
    return new AlignmentQuery(queries[0],queries[1]);
  }
}
