/*
 * Creates a SetElementNameQuery with the node query first and the name query second.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class SetElementNameQueryBuilder implements QueryBuilder {

	public Query execute(Query qs[]) throws QueryException {
		return new SetElementNameQuery(qs[0], qs[1]);
	}

}
