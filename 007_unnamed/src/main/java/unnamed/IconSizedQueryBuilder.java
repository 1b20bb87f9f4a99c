/*
 * Builds the two-argument getIcon query: the element owner first, then the icon size.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class IconSizedQueryBuilder implements QueryBuilder {

	public Query execute(Query[] argQueries) throws QueryException {
		return new IconQuery(argQueries[0], argQueries[1]);
	}

}
