package unnamed;

import com.cyrenia.openapi.util.function.UnaryCondition;

/**
 * Condition that ignores its input and always returns value.
 */
public final class ConstantCondition 
		implements UnaryCondition {
	public final boolean value;

	public ConstantCondition(boolean value) {
		this.value = value;
	}

	/**
	 * The Boolean is unboxed here, so it must not be null.
	 */
	public ConstantCondition(Boolean value) {
		this(value.booleanValue());
	}
   public boolean execute(Object ignored) {
	   return value;
   }
}
