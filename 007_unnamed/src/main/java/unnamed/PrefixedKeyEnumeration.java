/*
 * Lists the delegate's keys that carry the view's prefix, with the prefix stripped; keys without
 * it map to null and are skipped, e.g. with prefix "s." the keys "s.a" and "t.b" give only "a".
 */
package unnamed;

import java.util.Enumeration;

public class PrefixedKeyEnumeration implements Enumeration {

	public final PropertyView view;

	public Object nextValue;
	public Enumeration keys;

	public PrefixedKeyEnumeration(PropertyView view, Enumeration keys) {
		this.view= view;
		this.keys= keys;
		nextValue= null;
	}

	/**
	 * One key is looked ahead and cached in nextValue, so repeated hasMoreElements calls consume
	 * nothing; nextElement clears the cache and returns null once keys run out.
	 */
	private Object findNext() {
		if (nextValue != null) return nextValue;
		for (; nextValue == null && keys.hasMoreElements(); ) {
			nextValue= view.getMapper().stripPrefix(keys.nextElement());
		}
		return nextValue;
	}

	public boolean hasMoreElements() {
		return findNext() != null;
	}

	public Object nextElement() {
		Object rv= findNext();
		nextValue= null;
		return rv;
	}
}
