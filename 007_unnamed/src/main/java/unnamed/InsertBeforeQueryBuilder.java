/*
 * Builds the insertBefore query from the node to insert before and the item or its class name.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class InsertBeforeQueryBuilder 
  implements QueryBuilder {

  public Query execute(Query[] argQueries) throws QueryException {
    return new InsertBeforeQuery(argQueries[0], argQueries[1]);
  }

}
