/*
 * Builds a new IsTopLevelQuery for each isTopLevel call; the parameter queries are not used.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class IsTopLevelQueryBuilder implements QueryBuilder {

  public Query execute(Query[] parameters) throws QueryException {
    return new IsTopLevelQuery();
  }
}
