/*
 * Reads an INI-style stream into an IniDocument: SectionIterator yields the nameless leading
 * section and then one IniSection per header, in order, while each assignment is written into
 * variables under its section's prefix. The returned object is always an IniDocument.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Vector;

public class PropertiesReader {

	/**
	 * Used by the dump methods to end each line.
	 */
	public static String lineSeparator= System.getProperty("line.separator");

	public Object parse(Reader stream, PropertyStore variables) throws IOException {
		BufferedReader reader= new BufferedReader(stream);
		Vector sections= new Vector();
		Enumeration it= new SectionIterator(reader, variables);
		for (; it.hasMoreElements(); ) {
			sections.addElement(it.nextElement());
		}
		IniSection[] sectionArray= new IniSection[ sections.size() ];
		for (int i= 0; i < sections.size(); i++) {
			sectionArray[i]= (IniSection)sections.elementAt(i);
		}
		return new IniDocument(sectionArray);
	}
}
