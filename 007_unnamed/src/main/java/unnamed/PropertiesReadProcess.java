/*
 * Parses properties-style text into ParsedProperty entries handed out one at a time as an
 * enumeration; the whole Reader is read into one string first. The constructor reads one entry
 * ahead, so nextProperty returns the pending entry and parses the next, and hasMoreElements turns
 * false once readProperty finds no name at the end of the text. Every step moves the shared cursor
 * pos: it skips comment and blank lines, reads a name up to '=', then reads a value that may
 * continue over several lines. Stored offsets let offsetAfter and positionOf map value characters
 * back to a line and column.
 */
package unnamed;

import COM.objectspace.jgl.Array;

import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.together.service.propertiesExternalizer.ParsedProperty;
import com.cyrenia.together.service.propertiesExternalizer.ReadProcess;
import com.cyrenia.util.EolMatcher;
import com.cyrenia.util.GenericMatcher;
import com.cyrenia.util.Matcher;

import java.io.IOException;
import java.io.Reader;

public class PropertiesReadProcess implements ReadProcess
{
	/**
	 * Every entry created, in parse order, including the one read ahead; returned by getParseData.
	 */
	public Array parseData = new Array();
	public String text;
	/**
	 * Cursor into text shared by all parsing steps; offsetAfter and readProperty, the two that
	 * move it from outside the enumeration, are synchronized on this object.
	 */
	public int pos;
	public Matcher matcher;
	/**
	 * True when the matcher is an EolMatcher; line ends are then found by direct CR/LF checks
	 * instead of the matcher.
	 */
	public boolean usesEol;
	public ParsedProperty pending;

	/**
	 * text must be read and pos reset before the first readProperty, which fills pending so
	 * hasMoreElements is right before any nextProperty call.
	 */
	public PropertiesReadProcess(Reader reader, String[] eolStrings)
	{
		matcher = GenericMatcher.create(eolStrings);
		usesEol = matcher instanceof EolMatcher;
		readAll(reader);
		setPos(0);
		pending = readProperty();
	}

	/**
	 * Names are taken verbatim from the text, so the n-th name character is simply n places after
	 * its start.
	 */
	public int advance(int p, int n)
	{
		return p + n;
	}

	private void skipComments()
	{
		setPos(skipCommentsAt(getPos()));
	}

	/**
	 * Only lines whose very first character, with no indentation, is ';', '#' or '!' count as
	 * comments; each one is skipped through its line terminator.
	 */
	private int skipCommentsAt(int p)
	{
		if (p >= text.length())
			return p;
		while (p < text.length())
		{
			char nextChar = text.charAt(p);
			if (nextChar != ';' && nextChar != '#' && nextChar != '!')
			{
				break;
			}
			p = endOfLine(p);
		}
		return p;
	}

	/**
	 * Returns true if it moved past at least one whitespace-only line, or reached the end of text
	 * after trailing spaces, so skipLeading knows to look for comments again.
	 */
	private boolean skipEmptyLines()
	{
		boolean skipped = false;
		if (getPos() >= text.length())
			return skipped;
		// compute start and end of next line (without EOL)
		int lineStart = skipSpacesFrom(getPos());
		if (lineStart >= text.length())
		{
			setPos(lineStart);
			skipped = true;
		}
		int lineEnd = findLineEnd(lineStart, true);
		while (lineEnd == lineStart && lineEnd < text.length())
		{
			// the line is empty: move past it and look at the next one
			int nextLine = findLineEnd(lineStart, false);
			setPos(nextLine);
			skipped = true;
			lineStart = skipSpacesFrom(nextLine);
			lineEnd = findLineEnd(lineStart, true);
		}
		return skipped;
	}

	private void skipLeading()
	{
		skipComments();
		// Comments and blank lines may interleave, so the two skips alternate until a pass finds
		// no blank line.
		while (skipEmptyLines())
		{
			skipComments();
		}
	}

	private int findEnd(boolean beforeEol)
	{
		return findLineEnd(getPos(), beforeEol);
	}

	/**
	 * Returns the offset of the line terminator when beforeEol is true, otherwise the offset just
	 * past it. With usesEol, \r\n, \r and \n each end a line: for 'a=1\r\nb' starting at 0 this
	 * gives 3 or 5.
	 */
	private int findLineEnd(int lineStart, boolean beforeEol)
	{
		if (lineStart >= text.length())
			return lineStart;
		else
		{
			int end = lineStart;
			if (usesEol)
			{
				int length = text.length();
				char c = text.charAt(lineStart);
				while (c != '\n' && c != '\r')
				{
					end++;
					if (end >= length)
						break;
					c = text.charAt(end);
				}
				if (beforeEol || end >= length)
					return end;
				switch (c)
				{
					default:
						break;
					case '\r': // 13
						if (++end < length && text.charAt(end) == '\n')
						{
							end++;
						}
						break;

					case '\n': // 10
						end++;
						break;
				}
				return end;
			} else
			{
				int lastEnd = end;

				// The matcher is reset before and after so its state does not carry over between
				// calls. A check result of 2 or 3 stops the scan, and 3 steps back one offset;
				// with beforeEol the result is the last offset where check was non-zero, or
				// lineStart if none was.
				matcher.reset();
				int r;
				do
				{
					r = matcher.check(text.charAt(end));
					if (r != 0)
						lastEnd = end;
				} while (++end != text.length() && r != 2 && r != 3);
				matcher.reset();
				if (r == 3)
					end--;
				if (beforeEol)
					end = lastEnd;
				return end;
			}
		}
	}

	public static String getText(PropertiesReadProcess parser)
	{
		return parser.text;
	}

	/**
	 * Only '=' separates name from value. The name runs up to the first '=' on the line, or to the
	 * line end, with trailing whitespace trimmed, and pos is left just after it: for 'key  = v' it
	 * returns 'key'.
	 */
	private String readName()
	{
		if (pos >= text.length())
		{
			return null;
		} else
		{
			int nameEnd = findEnd(true);
			int end = nameEnd;
			for (int i = pos; i < nameEnd; i++)
				if (text.charAt(i) == '=')
				{
					end = i;
					break;
				}

			for (; end > pos && Character.isWhitespace(text.charAt(end - 1)); end--)
				;
			String name = text.substring(pos, end);
			pos = end;
			return name;
		}
	}

	private boolean consumeEquals()
	{
		if (pos >= text.length())
			return false;
		boolean found = text.charAt(pos) == '=';
		if (found)
			pos++;
		return found;
	}

	// an odd number of backslashes at the end of a line continues the value on the next one
	private boolean isLineContinued()
	{
		if (pos >= text.length())
			return false;
		boolean isMulti = false;
		// First case: only backslashes lie between pos and the line end, and their count is odd;
		// pos then moves to the start of the next line.
		int lineEnd = findLineEnd(pos, true);
		int slashCount = 0;
		int i = 0;
		for (i = pos; i < lineEnd && text.charAt(i) == '\\'; i++)
		{
			slashCount++;
		}

		if (i == lineEnd)
		{
			if ((slashCount & 1) != 0)
			{
				isMulti = true;
				pos = lineEnd;
				advancePastLineEnd();
			}
		}
		// Second case: pos already sits at the line end, and the next non-comment line starts with
		// an odd run of backslashes; pos moves just past the first of them, so that line carries
		// on the value.
		if (!isMulti && lineEnd == pos)
		{
			int lineStart = findLineEnd(lineEnd, false);
			int nextLineStart = skipCommentsAt(lineStart);
			i = 0;
			for (i = nextLineStart; i < text.length() && text.charAt(i) == '\\'; i++)
				slashCount++;

			if ((slashCount & 1) != 0)
			{
				isMulti = true;
				pos = nextLineStart;
				pos++;
			}
		}
		return isMulti;
	}

	/**
	 * Line ends before comment lines are skipped, so a '\n' joins the value's lines. Each line's
	 * piece loses one continuation backslash and its trailing whitespace; continuation lines keep
	 * their leading whitespace. pos ends past the final terminator.
	 */
	private void readValue(CharSink out)
	{
		boolean first = false;
		do
		{
			if (first)
			{
				out.appendChar('\n');
				skipComments();
			}
			first = true;
			int start = getPos();
			int end = findEnd(true);
			end = trimContinuation(end);
			end = skipWhitespaceBack(end);
			// Stepping back can cross start on an empty value: for 'key=   ' then a newline, start
			// is at the newline and end falls back to just after '=', so it is clamped.
			if (end < start)
				end = start;
			out.appendRange(start, end);
			setPos(end);
			skipWhitespace();
		} while (isLineContinued());
		advancePastLineEnd();
	}

	/**
	 * Drops one backslash only if the run just before p is odd, so three trailing backslashes
	 * become two and two stay two.
	 */
	private int trimContinuation(int p)
	{
		int slashCount = 0;
		for (int i = p - 1; i >= 0 && text.charAt(i) == '\\'; i--)
			slashCount++;

		if ((slashCount & 1) != 0)
			p--;
		return p;
	}

	private int skipWhitespaceBack(int p)
	{
		while (Character.isWhitespace(text.charAt(p - 1)))
			p--;
		return p;
	}

	private void setPos(int pos)
	{
		this.pos = pos;
	}

	private int getPos()
	{
		return pos;
	}

	private void advancePastLineEnd()
	{
		pos = endOfLine(pos);
	}

	private int endOfLine(int p)
	{
		if (p >= text.length())
			return p;
		else
			return findLineEnd(p, false);
	}

	private void skipWhitespace()
	{
		pos = skipSpacesFrom(pos);
	}

	private int skipSpacesFrom(int p)
	{
		if (p >= text.length())
			return p;
		for (; p < text.length() && Character.isWhitespace(text.charAt(p)) && text.charAt(p) != '\n' && text.charAt(p) != '\r'; p++)
			;
		return p;
	}

	/**
	 * Reads 1024-char chunks until read returns 0 or less; an IOException ends reading, and the
	 * finally block still keeps what was read so far.
	 */
	private void readAll(Reader in)
	{
		StringBuffer io = new StringBuffer();
		char buf[] = new char[1024];
		try
		{
			int size = 0;
			do
			{
				io.append(buf, 0, size);
				size = in.read(buf);
			} while (size > 0);
		} catch (IOException e)
		{
		} finally
		{
			text = io.toString();
		}
	}

	// offset in the text reached after nChars characters of the value starting at start
	public synchronized int offsetAfter(final int start, final int nChars)
	{
		// Each range uses up characters and moves result to its end. The range where the count
		// runs out sets result to from plus what remained, and a '\n' between lines uses one
		// character but moves no offset. For value 'abc' at 10 with nChars 2, appendRange(10, 13)
		// gives 12.
		class OffsetSink implements CharSink
		{
			private int result;
			private int remaining;

			public int getResult()
			{
				return result;
			}

			public void appendChar(char c)
			{
				if (remaining > 0)
					remaining--;
			}

			public void appendRange(int from, int to)
			{
				if (remaining < 0)
					return;
				if (to - from <= remaining)
				{
					remaining -= to - from;
					result = to;
				} else
				{
					result = from + remaining;
					remaining = -1;
				}
			}

			{
				remaining = nChars;
				result = start;
			}
		}
		OffsetSink out = new OffsetSink();
		// readValue moves pos, so it is saved and restored to leave the running enumeration where
		// it was.
		int savedPos = getPos();
		setPos(start);
		readValue(out);
		setPos(savedPos);
		return out.getResult();
	}

	/**
	 * lineStart is taken before indentation, and the end offset passed on lies past the last value
	 * line's terminator. A line without '=' gets an empty value, and only that line is consumed.
	 */
	private synchronized ParsedProperty readProperty()
	{
		skipLeading();
		int lineStart = getPos();
		skipWhitespace();
		int nameStart = getPos();
		String name = readName();
		skipWhitespace();
		int valueStart;
		int valueEnd;
		String value;
		if (consumeEquals())
		{
			skipWhitespace();
			// A value that is only a continuation backslash, as in 'key = ' followed by one,
			// starts on the next line, after any comment lines there.
			if (isLineContinued())
				skipComments();
			valueStart = getPos();
			CharSink out = new CharSink()
			{
				private StringBuffer sb;

				public void appendChar(char c)
				{
					sb.append(c);
				}

				public void appendRange(int from, int to)
				{
					sb.append(getText(PropertiesReadProcess.this).substring(from, to));
				}

				// Keeps count minus count / 2 of the trailing backslashes, so four become two and
				// three become two.
				public String toString()
				{
					String str = sb.toString();
					// drop half of the trailing backslashes
					int count = 0;
					for (int i = str.length() - 1; i >= 0 && str.charAt(i) == '\\'; i--)
						count++;

					return str.substring(0, str.length() - count / 2);
				}

				{
					sb = new StringBuffer();
				}
			};
			readValue(out);
			valueEnd = getPos();
			value = out.toString();
		} else
		{
			valueStart = getPos();
			advancePastLineEnd();
			valueEnd = getPos();
			value = "";
		}
		return createProperty(name, value, lineStart, valueEnd, nameStart, valueStart);
	}

	public boolean hasMoreElements()
	{
		return pending != null;
	}

	public Object nextElement()
	{
		return nextProperty();
	}

	public ParsedProperty nextProperty()
	{
		ParsedProperty old = pending;
		pending = readProperty();
		return old;
	}

	public Object getParseData()
	{
		return parseData;
	}

	public void reset()
	{
	}

	public TextPosition positionOf(int i)
	{
		int line = 0;
		int lastLineStart = 0;
		for (int pos = findLineEnd(lastLineStart, false); pos <= i && (pos < text.length() || findLineEnd(lastLineStart, true) < pos); pos = findLineEnd(lastLineStart, false))
		{
			lastLineStart = pos;
			line++;
		}

		return new TextPosition(line + 1, (i - lastLineStart) + 1);
	}

	private ParsedProperty createProperty(String name, String value, int lineStart, int lineEnd, int nameStart, int valueStart)
	{
		// A null name means readName hit the end of text, so nothing is recorded and the
		// enumeration ends.
		if (name == null)
			return null;
		PropertyEntry rv = new PropertyEntry(this, name, value, lineStart, lineEnd, nameStart, valueStart);
		parseData.add(rv);
		return rv;
	}

	public String getRawText()
	{
		return text;
	}
}
