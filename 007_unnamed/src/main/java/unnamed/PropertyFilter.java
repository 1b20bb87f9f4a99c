/*
 * Converts keys between relative and prefixed form: with prefix "s.", addPrefix("a") is "s.a" and
 * stripPrefix("s.a") is "a", while stripPrefix("t.b") is null.
 */
package unnamed;

public class PropertyFilter {

	public PropertyFilter(String prefix) {
		this.prefix= prefix;
	}

	public String prefix;

	public Object stripPrefix(Object src) {
		String key= (String) src;
		if (!key.startsWith(prefix)) {
			return null;
		}
		return key.substring(prefix.length());
	}

	public Object addPrefix(Object src) {
		String relative= (String) src;
		return prefix + relative;
	}
}
