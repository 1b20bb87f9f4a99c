/*
 * Builds the one-argument getIcon query, which uses the default icon size.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class IconQueryBuilder implements QueryBuilder {

	public Query execute(Query[] argQueries) throws QueryException {
		return new IconQuery(argQueries[0]);
	}
}
