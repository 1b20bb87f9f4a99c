package com.cyrenia.together.impl.propertiesExternalizer.standard;

import COM.objectspace.jgl.Array;

import java.io.IOException;
import java.io.Reader;

import com.cyrenia.together.service.propertiesExternalizer.ParsedProperty;
import com.cyrenia.together.service.propertiesExternalizer.ReadProcess;
import com.cyrenia.util.EolMatcher;
import com.cyrenia.util.GenericMatcher;
import com.cyrenia.util.Matcher;
import com.cyrenia.openapi.util.text.TextPosition;

/**
 * Reads the whole reader into memory, then works one property ahead. myCurrent holds the next
 * result and is null at the end.
 */
public class Parser implements ReadProcess {
		
	/**
	 * Maps an index in the decoded value back to a content position. myOffset counts the value
	 * characters still to pass and becomes -1 once the position is found. For example, offset 6
	 * with parts [10,14), '\n', [20,25) gives 21.
	 */
	private static class ValuePositioner implements ValueHandler {
		private int myOffset;
		private int myPosition;
		
		ValuePositioner(int initialValue, int offset) {
			myOffset = offset;
			myPosition = initialValue;
		}

		public void addPart(int from, int to) {
			if (myOffset < 0) return;
			if (to - from <= myOffset) {
				myOffset -= to - from;
				myPosition = to;
			} else {
				myPosition = from + myOffset;
				myOffset = -1;
			}
		}		

		public void addPart(char ch) {
			if (myOffset > 0) myOffset--;
		}		
		
		int getPosition() {
			return myPosition;
		}
	}

	private class ValueBuilder implements ValueHandler {
		ValueBuilder() {
		}
		
		public void addPart(int from, int to) {
			myBuffer.append(myContent.substring(from, to));
		}
		
		public void addPart(char ch) {
			myBuffer.append(ch);
		}
		
		/**
		 * Drops half of the trailing backslashes, so two become one. This mirrors Composer
		 * doubling them.
		 */
		public String toString() {
			String result = myBuffer.toString();
			int bsCount = 0;
			for(int i = result.length() - 1; i >= 0; i--) {
				if (result.charAt(i) != '\\') break;
				bsCount++;
 			}
			result = result.substring(0, result.length() - bsCount/2);
			return result;
		}
		
		private StringBuffer myBuffer = new StringBuffer();
	}
	
	private static interface ValueHandler {
		void addPart(int from, int to);
		void addPart(char ch);
	}

	public boolean hasMoreElements() {
		return myCurrent != null;
	}

	public Object nextElement() {
		return nextProperty();
	}

	public ParsedProperty nextProperty() {
		ParsedProperty result = myCurrent;
		myCurrent = advance();
		return result;
	}

	public void close() {
	}

	public Object getParseData() {
		return myParseData;
	}

	public Parser(Reader reader, String[] eols) {
		myEolMatcher = GenericMatcher.create(eols);
		// Plain CR/LF scanning is used only when the matcher is an EolMatcher. Otherwise findEOL
		// runs the generic matcher.
		myStandardEol = (myEolMatcher instanceof EolMatcher);
		initContent(reader);
		myPosition = 0;
		myCurrent = advance();
	}

	private void initContent(Reader reader) {
		StringBuffer buffer = new StringBuffer();
		char[] readBuffer = new char[1024];
		try {
			int count = 0;
			// The first pass appends nothing. The loop ends when read returns 0 or -1.
			do {
				buffer.append(readBuffer, 0 , count);
				count = reader.read(readBuffer);
			} while (count > 0);
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		} finally {
			myContent = buffer.toString();
		}
	}

	/**
	 * Synchronized because convertValueOffset also moves myPosition.
	 */
	private synchronized ParsedProperty advance() {
		skipCommentsAndEmptyLines();
		int propertyStart = getPosition();
		skipSpace();
		int propertyNameStart = getPosition();
		String propertyName = extractName();
		skipSpace();
		int propertyValueStart = getPosition();
		int propertyEnd = getPosition();
		String propertyValue = ""; //$NON-NLS-1$
		// A line with no '=' yields a property with an empty value that ends at the line break.
		if (!checkAssign()) {
			propertyValueStart = getPosition();
			skipEOL();
			propertyEnd = getPosition();
		} else {
			skipSpace();
			// A continuation right after '=' lets the value start on a later line. Comment lines
			// in between are skipped.
			if (checkContinuation()) {
				skipComments();
			}
			propertyValueStart = getPosition();
			ValueBuilder builder = new ValueBuilder();
			extractValue(builder);
			propertyEnd = getPosition();
			propertyValue = builder.toString();
		}
		// At the end of content the name is null, so this returns null and enumeration ends.
		return newParsedProperty(propertyName, propertyValue, propertyStart, propertyEnd, propertyNameStart, propertyValueStart);
	}

	private void skipComments() {
		myPosition = skipComments(myPosition);
	}

	private int skipComments(int position) {
		if (position >= myContent.length()) return position;
		while (position < myContent.length()) {
			char ch = myContent.charAt(position);
			// Comment markers count only at the current position. Leading spaces are not skipped
			// here.
			if (ch == ';' || ch == '#' || ch == '!') {
				position = skipEOL(position);
			} else {
				break;
			}
		}
		return position;
	}

	private void skipCommentsAndEmptyLines() {
		skipComments();
		while(checkEmptyLines()) skipComments();
	}

	private void skipEOL() {
		myPosition = skipEOL(myPosition);
	}

	private int skipEOL(int position) {
		if (position >= myContent.length()) return position;
		position = findEOL(position, false);
		return position;
	}

	/**
	 * Consumes lines that hold only spaces, including trailing spaces at the end of the text.
	 * Returns true if anything was consumed.
	 */
	private boolean checkEmptyLines() {
		boolean result = false;
		if (myPosition >= myContent.length()) return result;
		int pos = skipSpace(myPosition);
		if (pos >= myContent.length()) {
			myPosition = pos;
			result = true;
		}
		int eolPos = findEOL(pos, true);
		while (eolPos == pos && eolPos < myContent.length()) {
			pos = findEOL(pos, false);
			myPosition = pos;
			result = true;
			pos = skipSpace(pos);
			eolPos = findEOL(pos, true);
		}
		return result;
	}

	private void skipSpace() {
		myPosition = skipSpace(myPosition);
	}
	
	private int skipSpace(int position) {
		if (position >= myContent.length()) return position;
		// Skips whitespace but never CR or LF, so line breaks stay visible to findEOL.
		while (position < myContent.length() && Character.isWhitespace(myContent.charAt(position)) && myContent.charAt(position) != '\n' && myContent.charAt(position) != '\r') {
			position++;
		}
		return position;
	}
	
	/**
	 * The name runs to the first '=' on the line, or to the line end, with trailing whitespace
	 * dropped. Position stays on '=' for checkAssign.
	 */
	private String extractName() {
		if (myPosition >= myContent.length()) return null;
		int posEOL = findEOL(true);
		int end = posEOL;
		for (int i = myPosition; i < posEOL; i++) {
			if (myContent.charAt(i) == '=') {
				end = i;
				break;
			}
		}
		while (end > myPosition && Character.isWhitespace(myContent.charAt(end-1))) {
			end--;
		}
		String result = myContent.substring(myPosition, end);
		myPosition = end;
		return result;
	}

	/**
	 * Each continuation adds '\n' to the value, then the next part with trailing spaces and the
	 * marking backslash removed.
	 */
	private void extractValue(ValueHandler handler) {
		boolean continuation = false;
		do {
			if (continuation) {
				handler.addPart('\n');
				skipComments();
			}
			int valuePartStart = getPosition();
			int posEOL = findEOL(true);
			int valuePartEnd = backSkipContinuation(posEOL);
			valuePartEnd = backSkipSpace(valuePartEnd);
			// Keeps the part from running backwards when a line holds only spaces.
			if (valuePartEnd < valuePartStart) valuePartEnd = valuePartStart;
			handler.addPart(valuePartStart, valuePartEnd);
			setPosition(valuePartEnd);
			skipSpace();
			continuation = true;
		} while (checkContinuation());
		skipEOL();
	}

	private boolean checkAssign() {
		if (myPosition >= myContent.length()) return false;
		boolean result = myContent.charAt(myPosition) == '=';
		if (result) myPosition++;
		return result;
	}

	/**
	 * There are two continuation forms. One is an odd run of backslashes that ends the line. The
	 * other is a line end where the next non-comment line starts with an odd run, as Composer
	 * writes it; then position moves past one backslash.
	 */
	private boolean checkContinuation() {
		if (myPosition >= myContent.length()) return false;
		boolean result = false;
		int posEOL = findEOL(myPosition, true);
		int slashCount = 0;
		int curr = 0;
		for (curr = myPosition; curr < posEOL; curr++) {
			if (myContent.charAt(curr) == '\\') {
				slashCount++;
			} else {
				break;
			}
		}
		if (curr == posEOL && (slashCount & 1) != 0) {
			result = true;
			myPosition = posEOL;
			skipEOL();
		}
		if (!result && posEOL == myPosition) {
			int nextLine = findEOL(posEOL, false);
			nextLine = skipComments(nextLine);
			for (int i = nextLine; i < myContent.length(); i++) {
				if (myContent.charAt(i) == '\\') {
					slashCount++;
				} else {
					break;
				}
			}
			if ((slashCount & 1) != 0) {
				result = true;
				myPosition = nextLine;
				myPosition++;
			}
		}
		return result;
	}

	/**
	 * With an odd run of backslashes before the line end, the last one marks the continuation and
	 * is excluded. An even run is kept whole.
	 */
	private int backSkipContinuation(int from) {
		int bsCount = 0;
		for (int i = from - 1; i >= 0; i--) {
			if (myContent.charAt(i) != '\\') break;
			bsCount++;
		}
		if ((bsCount & 1) != 0) {
			return from - 1;
		} else {
			return from;
		}
	}

	private int backSkipSpace(int from) {
		while (Character.isWhitespace(myContent.charAt(from - 1))) {
			from--;
		}
		return from;
	}
		
	private int getPosition() {
		return myPosition;
	}

	private void setPosition(int pos) {
		myPosition = pos;
	}

	private int findEOL(boolean stopBefore) {
		return findEOL(getPosition(), stopBefore);
	}

	/**
	 * With stopBefore the result is the line break's index. Otherwise it is the index just past
	 * the break, and CR LF counts as one break.
	 */
	private int findEOL(int from, boolean stopBefore) {
		if (from >= myContent.length()) return from;
		if (myStandardEol) {
			int pos, contentLen;
			char ch;
			pos = from;
			contentLen = myContent.length();
			ch = myContent.charAt(pos);
			while (ch != '\r' && ch != '\n' && ++pos < contentLen) {
				ch = myContent.charAt(pos);
			}
			if (stopBefore) return pos;
			if (pos < contentLen) {
				switch(ch) {
					case '\r' :
						if (++pos < contentLen && myContent.charAt(pos) == '\n') {
							pos++;
						}
						break;
					case '\n' :
						pos++;
						break;
					default :
						break;
				}
			}
			return pos;
		} else {
			int match = 0, pos, posBefore;
			pos = posBefore = from;
			myEolMatcher.reset();
			int contentLen = myContent.length();
			do {
				match = myEolMatcher.check(myContent.charAt(pos));
				if (match == 0) posBefore = pos + 1;
				pos++;
			} while (match != 2 && match != 3 && pos < contentLen);
			// The break starts where its matched text does; on 3 that text ended one char earlier.
			if (match == 2 || match == 3) posBefore = pos - (match == 3 ? 1 : 0) - myEolMatcher.getMatched().length();
			myEolMatcher.reset();
			// A result of 3 steps back one character, so that character is not consumed.
			if (match == 3) pos--;
			if (stopBefore) {
				return (match == 0 || match == 1) ? contentLen : posBefore;
			}
			return pos;
		}
	}

	private ParsedProperty newParsedProperty(String propertyName
	                                       , String propertyValue
	                                       , int propertyStart
	                                       , int propertyEnd
	                                       , int propertyNameStart
	                                       , int propertyValueStart
	                                       ) {
		if (propertyName == null) return null;
		ParsedProperty result = new ParsedPropertyImpl(this, propertyName, propertyValue, propertyStart, propertyEnd, propertyNameStart, propertyValueStart);
		// All properties are kept in text order, which Composer relies on to copy the gaps between
		// them.
		myParseData.add(result);
		return result;
	}

	/**
	 * returns position of nth character in text
	 */
	TextPosition getPosition(int offset) {
		int lineStart = 0, lineCount = 0;

		for (int i = findEOL(0, false); i <= offset && (i < myContent.length() || findEOL(lineStart, true) < i); i = findEOL(i, false)) {
			lineStart = i;
			lineCount++;
		}
		return new TextPosition(lineCount + 1, offset - lineStart + 1);
	}
	
	int convertNameOffset(int nameStart, int offset) {
		return nameStart + offset;
	}

	/**
	 * Replays value parsing from valueStart into a positioner, then restores myPosition.
	 */
	synchronized int convertValueOffset(int valueStart, int offset) {
		ValuePositioner positioner = new ValuePositioner(valueStart, offset);
		int pos = getPosition();
		setPosition(valueStart);
		extractValue(positioner);
		setPosition(pos);
		return positioner.getPosition();
	}

	String getContent() {
		return myContent;
	}

	private String myContent;
	private Array myParseData = new Array();
	private int myPosition;
	private ParsedProperty myCurrent;
	private Matcher myEolMatcher;
	private boolean myStandardEol;
}
