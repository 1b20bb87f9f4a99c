/*
 * Parses the lines of one INI section into IniLine objects and stores each assignment in a shared
 * PropertyStore under the prefix "name.". Each line goes through parseLine, which splits key and
 * value, then resolveName, which turns repeated or numerically indexed keys into unique numbered
 * names using valueCounts, renames, reserveName and nextFreeName. Both tables belong to the
 * section and fill up as lines are parsed, so lines are handled in file order. appendTo dumps the
 * lines and the per-key counters.
 */
package unnamed;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class IniSection {

	public IniLine[] lines;
	public String name;

	// for each key, stores next free index
	public Dictionary /*String, Integer*/
	valueCounts= new Hashtable();

	// numbered keys that were given another index
	public Dictionary /*name to rename, new name*/
	renames= new Hashtable();

	public IniSection(String name) {
		this.name= name;
		this.lines= new IniLine[0];
	}

	public IniSection(String name, /* String */ Enumeration lines, PropertyStore variables) {
		this.name= name;

		// The view adds the section prefix, so key "a" in section "s" is read and written as "s.a"
		// in variables, while resolveName works only with relative keys.
		PropertyView view= new PropertyView(variables, new PropertyFilter(getPrefix()));
		Vector linesAccumulator= new Vector();
		for (; lines.hasMoreElements();) {
			String line= (String) lines.nextElement();
			linesAccumulator.addElement(parseLine(line, view));
		}

		this.lines= new IniLine[ linesAccumulator.size() ];
		for (int i= 0; i < linesAccumulator.size(); i++) {
			this.lines[i]= (IniLine)linesAccumulator.elementAt(i);
		}
	}

	/**
	 * The nameless leading section gets an empty key instead of "[]".
	 */
	public String getKey() {
		if (getName().length() > 0) {
			return "[" + getName() + "]";
		} else {
			return "";
		}
	}

	/**
	 * An empty key yields the value alone, otherwise "key=value".
	 */
	public String formatAssignment(String key, String value) {
		String my_key= key;
		return (my_key.length() == 0 ? "" : my_key + "=") + value;
	}

	public IniLine getLine(int i) {
		return getLines()[i];
	}

	public IniLine[] getLines() {
		return lines;
	}

	/**
	 * Lines are not trimmed, so only a leading ';' or an empty line counts as a comment; "  ;x" is
	 * parsed as an assignment.
	 */
	public boolean isComment(String line) {
		return line.startsWith(";") || line.length() == 0;
	}

	public String getName() {
		return name;
	}

	public String getPrefix() {
		return getName() + ".";
	}
	
	/**
	 * An empty key gives the bare number, e.g. ("", 3) is "3"; otherwise ("a", 3) is "a.3".
	 */
	public String indexedName(String key, int index) {
		if (key.length() == 0) {
			return Integer.toString(index);
		} else {
			return key + "." + index;
		}
	}

	/**
	 * Starts from the stored next index for key, 0 when none, and skips indices already present,
	 * e.g. a stored 2 with "a.2" set returns "a.3" and stores 4.
	 */
	public String nextFreeName(String key, PropertyStore variables) {
		int frontier;
		Integer frontierBoxed= (Integer) valueCounts.get(key);
		if (frontierBoxed == null) {
			frontier= 0;
		} else {
			frontier= frontierBoxed.intValue();
		}
		for (; variables.getProperty(indexedName(key, frontier), null) != null; ) {
			frontier++;
		}
		String rv= indexedName(key, frontier);
		valueCounts.put(key, new Integer(frontier + 1));
		return rv;
	}

	/**
	 * True when the key is already numbered (has a counter) or held one plain value, which is
	 * moved to the first free indexed name so the key can take more values; false means the key is
	 * unused and may be stored as it is.
	 */
	public boolean reserveName(String relative, PropertyStore variables) {
		Integer hint= (Integer) valueCounts.get(relative);
		if (hint != null) {
			return true;
		} else {
			String value= variables.getProperty(relative, null);
			if (value == null) {
				return false;
			} else {
				// move the existing value to the first free indexed name
				int frontier= 0;
				for (; ;) {
					String indexedKey= indexedName(relative, frontier);
					if (variables.getProperty(indexedKey, null) == null) {
						variables.put(relative, null);
						variables.put(indexedKey, value);
						valueCounts.put(relative, new Integer(frontier + 1));
						return true;
					}
					frontier++;
				}
			}
		}
	}

	/**
	 * Example in section "s": "a=1" stores s.a; a second "a=2" makes reserveName move 1 to "a.0",
	 * then nextFreeName returns "a.1" for 2.
	 */
	public String resolveName(String relative, PropertyStore variables) {
		String key= relative;
		// The first rename equal to this key or forming its dotted prefix is applied, so "x.5.y"
		// becomes "x.0.y" once "x.5" was renamed to "x.0"; Hashtable key order decides which one
		// wins when several match.
		for (Enumeration it= renames.keys(); it.hasMoreElements();) {
			String oldKey= (String) it.nextElement();
			if (key.equals(oldKey) || key.startsWith(oldKey + ".")) {
				key= ((String)renames.get(oldKey)) + key.substring(oldKey.length());
				break;
			}
		}
		int last= key.lastIndexOf(".");
		
		// a numeric last part asks for a fresh index
		String necessaryRename= null;
		{
			// With no dot, last is -1 and the whole key is tested; "x.5" becomes base "x" with
			// necessaryRename "x.5", while "" and "a" throw and stay as they are.
			String lookupKey= key.substring(last + 1);
			try {
				Integer.parseInt(lookupKey);
				necessaryRename= key;
				key= last < 0 ? "" : key.substring(0, last);
			} catch (NumberFormatException e) {
			}
		}

		// reserve key
		if (reserveName(key, variables) || necessaryRename != null) {
			key= nextFreeName(key, variables);
		}

		if (necessaryRename != null) {
			if (key.equals(necessaryRename)) {
				// kept its own name, nothing to record
			} else {
				// Recorded so later keys under "x.5." are redirected to "x.0." by the loop above.
				renames.put(necessaryRename, key);
			}
		}

		return key;
	}

	public IniLine parseLine(String line, PropertyStore variables) {
		IniLine rv;
		if (isComment(line)) {
			rv= new IniComment(line);
		} else {
			String relative= "";
			// With no '=' ix is -1, so the key is empty and the whole line is the value, as it is
			// for a line starting with '='; two such keyless lines end up as "0" and "1".
			int ix= line.indexOf("=");
			if (ix > 0) {
				relative= line.substring(0, ix);
			}
			String value= line.substring(ix + 1);

			String key= resolveName(relative, variables);

			// Written through the prefixed view, so the shared store receives "name.key".
			variables.put(key, value);

			rv= new IniVariable(key);
		}
		return rv;
	}

	public void appendTo(StringBuffer dst) {
		dst.append("  Name: " + name + PropertiesReader.lineSeparator);
		dst.append("  Lines:" + PropertiesReader.lineSeparator);
		for (int i= 0; i < lines.length; i++) {
			dst.append("    Line " + i + PropertiesReader.lineSeparator);
			lines[i].appendTo(dst);
			dst.append(PropertiesReader.lineSeparator);
		}
		dst.append("  Multivalue map:" + PropertiesReader.lineSeparator);
		for (Enumeration it= valueCounts.keys(); it.hasMoreElements(); ) {
			Object key= it.nextElement();
			dst.append("    key: <" + key + "> value: <" + valueCounts.get(key) + ">" + PropertiesReader.lineSeparator);
		}
	}
}
