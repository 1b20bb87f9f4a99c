/*
 * Inspector condition that ignores the IDE context it is given and evaluates query against the
 * context fixed at construction, expecting a Boolean; a null query passes.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.Condition;

public final class ContextCondition implements Condition {

	public final Query query;
	public final Context context;

	public ContextCondition(Query query, Context context) {
		this.query = query;
		this.context = context;
	}
	public boolean execute(IdeContext ignored) {
		return (query == null) ? 
				true : ((Boolean)query.execute(context)).booleanValue(); 
	}

}
