/*
 * Splits the reader's lines into IniSections, reading one section ahead. The constructor builds
 * the nameless leading section from lines before the first header, and each nextElement returns
 * the buffered section and builds the next from the header the line reader reported. A null header
 * ends the iteration, after which nextElement returns null. All sections read the same reader, so
 * each is built only after the previous one has consumed its lines.
 */
package unnamed;

import java.io.BufferedReader;
import java.util.Enumeration;

public class SectionIterator implements Enumeration {

	public BufferedReader reader;
	public String pendingHeader;
	public IniSection nextSection;
	public PropertyStore variables;

	public SectionIterator(BufferedReader reader, PropertyStore variables) {
		this.reader= reader;
		this.pendingHeader= "";
		this.variables= variables;
		SectionLineReader linesIt= new SectionLineReader(reader);
		this.nextSection= new IniSection(pendingHeader, linesIt, this.variables);
		// Read after the section has consumed its lines, giving the name of the following section
		// or null at the end.
		this.pendingHeader= linesIt.getHeader();
	}

	// Enumeration

	public boolean hasMoreElements() {
		return nextSection != null;
	}

	public Object nextElement() {
		IniSection previousSection= nextSection;
		if (pendingHeader == null) {
			nextSection= null;
		} else {
			SectionLineReader linesIt= new SectionLineReader(reader);
			nextSection= new IniSection(pendingHeader, linesIt, variables);
			pendingHeader= linesIt.getHeader();
		}
		return previousSection;
	}
}
