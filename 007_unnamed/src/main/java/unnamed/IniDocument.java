/*
 * Holds the parsed sections in file order; the no-argument form starts empty, and toString prints
 * a "Section i" heading before each section's own dump, ending lines with
 * PropertiesReader.lineSeparator.
 */
package unnamed;

public class IniDocument {

	public IniSection[] sections;

	public IniDocument() {
		this(new IniSection[0]);
	}

	public IniDocument(IniSection[] sections) {
		this.sections= sections;
	}

	public IniSection getSection(int i) {
		return getSections()[i];
	}

	public IniSection[] getSections() {
		return sections;
	}

	public String toString() {
		StringBuffer rv= new StringBuffer();
		for (int i= 0; i < sections.length; i++) {
			rv.append("Section " + i + PropertiesReader.lineSeparator);
			sections[i].appendTo(rv);
		}
		return rv.toString();
	}
}
