/*
 * Wraps the single argument query in a HideElementQuery for both hide functions.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class HideElementQueryBuilder implements QueryBuilder {
  public Query execute(Query args[]) throws QueryException {
    return new HideElementQuery(args[0]);
  }
}
