/*
 * Produces a title by running query in the stored context, ignoring the argument; without a query
 * it returns the fixed text Select elements.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.util.function.UnaryOperation;

public final class SelectionTitleOperation
		implements UnaryOperation {
	public final Query query;
	public final Context context;
	public SelectionTitleOperation(Context context, Query query) {
		this.context = context;
		this.query = query;
	}
	public Object execute(Object elements) {
		return (query == null) ? 
				"Select elements" : (String)query.execute(context);
	}
}
