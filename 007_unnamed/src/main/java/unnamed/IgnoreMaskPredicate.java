package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

// Selects changes of the ignore mask property.
public final class IgnoreMaskPredicate implements UnaryPredicate {
	public IgnoreMaskPredicate() {}

	/**
	 * True only for the ignore mask key, which must match IoOptionsAddin.ignoreMaskKey.
	 */
	public boolean execute(Object element) {
		return "io.defaultIgnoreMask".equals(element);
	}
}
