/*
 * Builds an IsInTheSamePackageQuery whose source node comes from the call's first argument query,
 * matching the single diagram-node argument it is registered with.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class IsInTheSamePackageQueryBuilder implements QueryBuilder {

  public Query execute(Query[] parameters) throws QueryException {
    return new IsInTheSamePackageQuery(parameters[0]);
  }
}
