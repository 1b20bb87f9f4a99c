package com.cyrenia.together.impl.propertiesExternalizer.standard;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.HashMap;

import java.io.IOException;
import java.io.Writer;
import java.util.Dictionary;
import java.util.Enumeration;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.together.service.propertiesExternalizer.WriteProcess;
import com.cyrenia.util.GenericMatcher;
import com.cyrenia.util.Matcher;

/**
 * Writes properties back over the parsed source text. The text between entries is copied,
 * unchanged entries keep their original text, changed values are rewritten, and keys not in the
 * source are appended in put order.
 */
class Composer implements WriteProcess {
	

	Composer(Writer writer, Object parseData, String[] newLines) {
		myWriter = writer;
		// The source text is reused only when the parse data is a non-empty array of parsed
		// properties. Otherwise every property is written as a new one.
		if (parseData instanceof Array){
			Array arrData = (Array)parseData;
			if (arrData.size() > 0 && (arrData.at(0) instanceof ParsedPropertyImpl)){ 
				mySource = (Array)parseData;
			}
		}
		myNewLines = newLines;
	}
	
	public void putProperty(String key, String value) {
		myProperties.put(key, value);

		// The order list keeps keys in put order for appending. The map keeps only the last value
		// put for a key.
		myExternalOrder.add(key);
	}

	public void close() {
		try {
			int offset = 0;
			Parser parser = null;
			Enumeration properties = mySource.elements();
			while (properties.hasMoreElements()) {
				ParsedPropertyImpl currProperty = (ParsedPropertyImpl) properties
						.nextElement();
				parser = currProperty.getParser();
				if (offset < currProperty.getStart()) {
					myWriter.write(parser.getContent().substring(offset, currProperty.getStart()));
				}
				offset = currProperty.getStart();
				String newValue = (String) myProperties.get(currProperty
						.getName());
				// A source entry with no put value is dropped, because offset moves past it
				// without writing anything.
				if (newValue != null) {
					if (newValue.equals(currProperty.getValue())) {
						myWriter.write(currProperty.getContent());
					} else {
						writeNewProperty(myWriter, currProperty.getName(),
								newValue);
					}
				}
				offset = currProperty.getEnd();
				// Removed so that the append loop below writes only keys that were not found in
				// the source.
				myProperties.remove(currProperty.getName());
			}
			boolean addLineBreak = false;
			// The parser is null only when there was no source entry. In that case no tail is
			// copied and no leading line break is written.
			if (parser != null) {
				myWriter.write(parser.getContent().substring(offset));
				offset = parser.getContent().length();
				addLineBreak = true;
			}
			Enumeration propertyNames = myExternalOrder.elements();
			while (propertyNames.hasMoreElements()) {
				String name = (String) propertyNames.nextElement();
				String value = (String) myProperties.get(name);
				if (value != null) {
					if (addLineBreak) {
						// One line separator goes before the first appended property, since the
						// copied tail may not end with a line break.
						myWriter.write(System.getProperty("line.separator")); //$NON-NLS-1$
						addLineBreak = false;
					}
					writeNewProperty(myWriter, name, value);
					myProperties.remove(name);
				}
			}
		} catch (IOException err) {
			// IO errors are traced, not thrown, so the output may be partial.
			Diagnostic.trace(Build.defaultException, err);
		}
	}
	private void writeNewProperty(Writer writer, String key, String value) {
		Matcher eolMatcher = GenericMatcher.create(myNewLines);
		try {
			writer.write(key);
			// An empty value writes only the key and a line separator, with no " = ".
			if (value.length() != 0) {
				writer.write(" = "); //$NON-NLS-1$
				int match = 0;
				int prevOffset = 0;
				int offset = 0;
				for (offset = 0; offset < value.length(); offset++) {
					match = eolMatcher.check(value.charAt(offset));
					switch (match) {
						case 0:
						case 1:
						case 4:
							break;
						// Steps back one, so after reset the loop checks the current character
						// again.
						case 3:
							offset--;
							//pass
						case 2:	//Full match
							// Each embedded newline except a trailing one is written followed by a
							// backslash. Parser treats a line that starts with an odd number of
							// backslashes as a continuation.
							String segment = value.substring(prevOffset, offset-eolMatcher.getMatched().length()+1);
							translateChars(writer, segment);
							prevOffset = offset + 1;
							if (offset < value.length()-1) {
								// A space keeps a backslash that ends the segment from being read as a
								// continuation; Parser drops it with the line's trailing spaces.
								if (segment.endsWith("\\")) {
									writer.write(" "); //$NON-NLS-1$
								}
								writer.write(eolMatcher.getMatched());
								writer.write("\\"); //$NON-NLS-1$
							}
							eolMatcher.reset();
							break;
						default:	//Other results should not happen
							Diagnostic.assert_(Build.defaultTrace, "Unexpected EOL match result", false);
							break;
						}
					}
				translateChars(writer, value.substring(prevOffset, offset));
				// Trailing backslashes are written doubled, because ValueBuilder keeps only half
				// of them. For example, one trailing backslash is written as two and read back as
				// one.
				int bsCount = 0;
				for (int i = value.length()-1; i >= 0; i-- ) {
					if (value.charAt(i) != '\\') {
						break;
					}
					bsCount++;
				}
				for (int i = 0; i < bsCount; i++) {
					writer.write("\\"); //$NON-NLS-1$
				}
			}
			writer.write(System.getProperty("line.separator")); //$NON-NLS-1$
		} catch (IOException err) {
			Diagnostic.trace(Build.defaultException, err);
		}
	}
	
	
	private void translateChars(Writer writer, String value) throws IOException{
		for (int pos = 0; pos < value.length(); pos++) {
			writer.write(value.charAt(pos));
		}
	}
	
	/**
	 * Converts nibble to hexidecimal character
	 */
	private static char toHex(int nibble) {
		// Only the low four bits are used, so 0x1A gives 'A'.
		return Composer.hexDigit[(nibble & 0xF)];
	}
	
	/**
	 * A table of hex digits
	 */
	private static char[] hexDigit = {
	'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
	'A', 'B', 'C', 'D', 'E', 'F'
	};
	private String[] myNewLines;
	private Writer myWriter;
	private Array mySource = EMPTY_ARRAY;
	private Dictionary myProperties = new HashMap();

	private Array myExternalOrder = new Array();

	private static final Array EMPTY_ARRAY = new Array();    
}
