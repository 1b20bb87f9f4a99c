/*
 * Condition that passes an element when the tree model filter accepts it with a null second
 * argument. Objects must be RwiElements, and a null filter passes all.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.function.UnaryCondition;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFilter;

public final class TreeFilterCondition implements UnaryCondition {

	public final RwiTreeModelFilter filter;

    public TreeFilterCondition(RwiTreeModelFilter filter) {
		this.filter = filter;
	}

    public boolean execute(Object o) {
		return (filter == null) ? true : filter.execute((RwiElement)o, null);
	}
}
