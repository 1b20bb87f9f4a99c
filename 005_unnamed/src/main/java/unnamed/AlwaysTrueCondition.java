package unnamed;

import com.cyrenia.openapi.util.function.UnaryCondition;

/**
 * Implementation of unary condition that always returns true.
 */
public class AlwaysTrueCondition implements UnaryCondition {

	public AlwaysTrueCondition() {
		super();
	}

	/**
	 * Always returns "true" value.
	 * @param obj unused argument.
	 * @return true value.
	 */
	public boolean execute(Object obj) {
		// The argument is ignored.
		return true;
	}
}
