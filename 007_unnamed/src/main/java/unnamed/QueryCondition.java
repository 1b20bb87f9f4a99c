/*
 * Condition that evaluates query for an element by wrapping it, together with the stored context,
 * in an ElementContext2. The argument must be an RwiElement, and a null query passes everything.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.function.UnaryCondition;

public final class QueryCondition implements UnaryCondition {

	public final Query query;
	public final Context context;

	public QueryCondition(Query query, Context context) {
		this.query = query;
		this.context = context;
	}

	public boolean execute(Object element) {
		return (query == null) ? true :
			((Boolean)query.execute(new ElementContext2(
					context, (RwiElement)element))).booleanValue();
	}

	
}
