/*
 * Query that evaluates a value query and stores the result in the context under the given name,
 * returning null.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.VoidQuery;

public class SetVariableQuery extends VoidQuery {
	public String name;
	public Query value;
	
	public SetVariableQuery(String name, Query value) {
		this.name = name;
		this.value = value;
	}

	public Object execute(Context context) {
		// The value is evaluated before it is stored, so it can read the variable's earlier value.
		Object o = value.execute(context);
		context.set(name, o);
		return null;
	}
}
