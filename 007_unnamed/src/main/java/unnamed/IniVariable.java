/*
 * Represents an assignment line by its resolved key only; resolveValue reads the value from the
 * given store at call time and returns null when the key is absent.
 */
package unnamed;

public class IniVariable extends IniLine {
	public String name;

	public IniVariable(String name) {
		this.name= name;
	}

	// IniLine
	public String getKey() {
		return name;
	}

	public String resolveValue(PropertyStore variables) {
		return variables.getProperty(getKey(), null);
	}

	public void appendTo(StringBuffer dst) {
		dst.append("      Variable, name: <" + name + ">");
	}
}
