/*
 * Builds a CardinalityConvertQuery over the call's first argument query, using the index fixed at
 * construction, so one builder instance serves exactly one index.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class IndexedQueryBuilder implements QueryBuilder {

  public int index;

  public IndexedQueryBuilder(int index) {
    this.index = index;
  }

  public Query execute(Query[] parameters) throws QueryException {
    return new CardinalityConvertQuery(parameters[0], index);
  }

}
