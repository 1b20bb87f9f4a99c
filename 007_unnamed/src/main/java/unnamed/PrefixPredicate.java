/*
 * JGL predicate that is true when the key, which must be a String, starts with prefix.
 */
package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

public final class PrefixPredicate implements UnaryPredicate {

	public final String prefix;

    public PrefixPredicate(String prefix) {
		this.prefix = prefix;
	}

    public boolean execute(Object key) {
		return ((String)key).startsWith(prefix);
	}
}
