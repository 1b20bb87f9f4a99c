/*
 * Query that runs a body query once per element of a sequence query's result, binding each element
 * to a variable in the shared context before the body runs.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.Sequence;
import com.cyrenia.component.query.VoidQuery;

import java.util.Enumeration;

public final class ForEachQuery extends VoidQuery {
	public final Query body;	
	public final Query sequence;
	public final String variable;
	
	public ForEachQuery(Query body, Query sequence, String variable) {
		this.body = body;
		this.sequence = sequence;
		this.variable = variable;
	}

	public Object execute(Context context) {
		Sequence seq = (Sequence)sequence.execute(context);

		// A null sequence is treated as empty, so the body is not run.
		if (seq != null) {		  
			for (Enumeration e = seq.elements(); e.hasMoreElements();) {
				Object obj = e.nextElement();

				// The name is stored lowercased, so the body must read it in lowercase; the loop
				// does not remove the binding afterwards.
				context.set(variable.toLowerCase(), obj);
				body.execute(context);
			}
		}
		
		return null;
	}
}
