package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Enumeration;

public class SectionLineReader implements Enumeration {

	public BufferedReader reader;
	public String pendingLine;
	public String currentHeader;

	/**
	 * Reads one line ahead. If that line is a header, this section has no lines and the header is
	 * kept for the caller. An IOException counts as end of input.
	 */
	public SectionLineReader(BufferedReader reader) {
		this.reader= reader;
		try {
			pendingLine= this.reader.readLine();
		} catch (IOException e) {
		}
		currentHeader= parseHeader(pendingLine);
	}

	public String getHeader() {
		return currentHeader;
	}

	// Enumeration

	public boolean hasMoreElements() {
		return currentHeader == null && pendingLine != null;
	}

	public Object nextElement() {
		String previousLine= pendingLine;
		try {
			// Cleared first so that a failed read ends the enumeration.
			pendingLine= null;
			pendingLine= reader.readLine();
		} catch (IOException e) {
		}
		currentHeader= parseHeader(pendingLine);
		return previousLine;
	}

	/**
	 * The header is the text between the brackets, untrimmed. "[]" gives an empty name.
	 */
	public String parseHeader(String line) {
		if (line != null)
		if (line.startsWith("[") && line.endsWith("]")) {
			return line.substring(1, line.length() - 1);
		}
		return null;
	}
}
