/*
 * Base for inspector queries: subclasses supply execute, and each result is declared as the
 * InspectorNodeUIFactory class, which is looked up by name.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.together.tools.ClassMap;

public abstract class InspectorQueryBase implements Query {
	public abstract Object execute(Context context);

	public Class getResultClass() {
		return ClassMap.forName("com.cyrenia.component.inspector.InspectorNodeUIFactory");
	}
}
