package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.Condition;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.function.UnaryCondition;

/**
 * Tests the first selected element against query; a null query always passes. As a
 * UnaryCondition it matches any RwiElement; null and every other object are rejected.
 */
public final class ElementCondition implements Condition, UnaryCondition {

	public final Query query;
	public final RwiInspectorProvider elementAdapter;

	public ElementCondition(Query query, RwiInspectorProvider adapter) {
		this.query = query;
		elementAdapter = adapter;
	}

	public ElementCondition() {
		this(null, null);
	}

	public boolean execute(Object object) {
		if (object == null) {
			return false;
		}
		if (object instanceof RwiElement) {
			return true;
		}
		return false;
	}
	public boolean execute(IdeContext context) {
		if (query == null) return true;
		RwiElement[] elements = context.getRwiElements();
		// With a query and no selection the condition fails.
		if (elements.length == 0){
			return false;// the condition needs a selected element
		}
		final RwiElement actual = elements[0];
		// The query must yield a Boolean, or the cast fails.
		return ((Boolean)query.execute(
				elementAdapter.createContext(actual))).booleanValue();
	}
}
