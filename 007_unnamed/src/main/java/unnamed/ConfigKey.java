package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

/**
 * Accepts option keys starting with "codegen" or "autoformat".
 */

public final class ConfigKey implements UnaryPredicate {
	
	/**
	 * key must be a String. Both prefixes are matched case-sensitively.
	 */
	public boolean execute (Object key) {
		String pref = (String) key;		 	
		return pref.startsWith("codegen")||pref.startsWith("autoformat");
	}
}
