/*
 * Holds a token's place in source (offset, text, file, class, method, signature and range) plus an
 * optional evaluated value. Static helpers cut the token around an offset out of a character
 * buffer: findStart scans back to just past the nearest delimiter, findEnd scans forward to the
 * first end delimiter, and extractText and extractChars combine the two.
 */
package unnamed;

public class SourceLocation {
	public static final String DELIMITERS = "\n\t[](){}<>+-=,;:/*&!|~^@#?% ";
	public static final String DELIMITERS_WITH_DOT = "\n\t[](){}<>+-=,;:/*&!|~^@#?% .";
	public int position = -1;
	public String text = "";
	public String fileName = "";
	public String className = "";
	public String methodName = "";
	public String signature = "";
	public int startOffset = -1;
	public int endOffset = -1;
	public DebugContext value = null;

	public void copyFrom(SourceLocation loc) {
		this.position = loc.position;
		this.text = loc.text;
		this.fileName = loc.fileName;
		this.className = loc.className;
		this.methodName = loc.methodName;
		this.signature = loc.signature;
		this.startOffset = loc.startOffset;
		this.endOffset = loc.endOffset;
		this.value = loc.value;
	}

	/**
	 * Example: for strVal "foo(bar)", loc 5 and DELIMITERS as both sets, findStart stops at '('
	 * (index 3) and returns 4, and findEnd stops at ')' (index 7), so the result is "bar".
	 */
	public static String extractText(String strVal, int loc, String delimiters, String clearSymbols) {
		if (strVal == null)
			return null;

		int size = strVal.length();
		char[] buffer = new char[size];

		strVal.getChars(0, size, buffer, 0);

		int start = 0;
		int end = buffer.length;

		int startIndex = findStart(buffer, start, end, loc, delimiters);
		int endIndex = findEnd(buffer, start, end, loc, clearSymbols);

		return new String(buffer, startIndex, endIndex - startIndex);
	}

	public static String extractChars(char[] buffer, int start, int end, int loc, String deli, String deliClear) {
		int startIndex = findStart(buffer, start, end, loc, deli);
		int endIndex = findEnd(buffer, start, end, loc, deliClear);

		return new String(buffer, startIndex, endIndex - startIndex);
	}


	/**
	 * Finds the text fragment starting index
	 */
	public static int findStart(char[] buffer, int start, int end, int loc, String deli)
	{
		int index = start;
		// loc is relative to start, and the scan begins one character before it; with no delimiter
		// found, the fragment starts at start.
		for (int i = index + loc - 1; i >= start; i--) {
			if (deli.indexOf(buffer[i]) >= 0) {
				index = i + 1;
				break;
			}
		}
		return index;
	}

	/**
	 * Finds the text fragment end index
	 */
	public static int findEnd(char[] buffer, int start, int end, int loc, String deli)
	{
		int index = end;
		for (int i = start + loc; i < end; i++) {
			if (deli.indexOf(buffer[i]) >= 0) {
				index = i;
				break;
			}
		}

		return index;
	}

	/**
	 * Restores the field defaults, so a cleared location never matches one with non-empty text.
	 */
	public void clear() {
		position = -1;
		text = "";
		fileName = "";
		className = "";
		methodName = "";
		signature = "";
		startOffset = -1;
		endOffset = -1;
		value = null;
	}

	public String toString() {
		return "pos=" + position + " text=" + text + " file=" + fileName + " class=" + className +
				" meth=" + methodName + " sign=" + signature + " start=" + startOffset + " end=" + endOffset;
	}
}
