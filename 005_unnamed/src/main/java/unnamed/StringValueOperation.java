package unnamed;

import com.cyrenia.openapi.util.function.UnaryOperation;

/**
 * Implementation of unary operation for string property value.
 */
public class StringValueOperation implements UnaryOperation {

	/** Property value. */
	public String value = "";

	/**
	 * Creates the operation for the given value.
	 * @param str the property value.
	 */
	public StringValueOperation(String str) {
		// The field default "" is replaced by the argument, so a null argument makes execute
		// return null.
		super();
		value = str;
	}

	/**
	 * Returns the stored string property value.
	 * @param obj unused argument.
	 * @return property value.
	 */
	public Object execute(Object obj) {
		// The argument is ignored; every call returns the same stored value.
		return value;
	}
}
