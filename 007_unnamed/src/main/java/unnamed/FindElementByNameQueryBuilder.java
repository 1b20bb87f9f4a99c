/*
 * Builds a FindElementByNameQuery from two argument queries: start node, then name.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class FindElementByNameQueryBuilder implements QueryBuilder {

	public Query execute(Query qs[]) throws QueryException {

		return new FindElementByNameQuery(qs[0],qs[1]);
	}

}
