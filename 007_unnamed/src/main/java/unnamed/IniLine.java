package unnamed;

/**
 * One parsed line; values are read from a store at resolve time.
 */
public abstract class IniLine {

	/**
	 * @return null for a comment line
	 */
	public abstract String getKey();

	/**
	 * Variables must be the section's prefixed view, because keys are section-relative.
	 */
	public abstract String resolveValue(PropertyStore variables);

	public abstract void appendTo(StringBuffer dst);
}
