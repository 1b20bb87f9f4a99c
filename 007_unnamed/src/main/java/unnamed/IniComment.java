/*
 * Represents a comment or blank line: it has no key, and its value is the line text itself,
 * whatever the variables hold.
 */
package unnamed;

public class IniComment extends IniLine {
	public String comment;

	public IniComment(String comment) {
		this.comment= comment;
	}

	// IniLine
	public String getKey() {
		return null;
	}

	public String resolveValue(PropertyStore variables) {
		return comment;
	}

	public void appendTo(StringBuffer dst) {
		dst.append("      Comment, value: <" + comment + ">");
	}
}
