/*
 * Creates a FontQuery from four argument queries, taken in order as node, font name, style and
 * size.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class FontQueryBuilder implements QueryBuilder {

  public Query execute(Query[] queries) throws QueryException {
    return new FontQuery(queries[0], queries[1], queries[2], queries[3]);
  }

}
