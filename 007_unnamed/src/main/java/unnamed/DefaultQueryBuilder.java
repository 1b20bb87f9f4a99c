/*
 * Ignores the parent queries and always returns a new CurrentDateQuery.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;

public class DefaultQueryBuilder implements QueryBuilder {

  public Query execute(Query[] parentQueries) {
    return new CurrentDateQuery();
  }

}
