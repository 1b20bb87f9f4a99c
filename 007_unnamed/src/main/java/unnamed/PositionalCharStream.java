/*
 * Reads characters from a Reader into a circular buffer and keeps a line and a column for each
 * slot in parallel arrays. A tokenizer can then ask for the start position, end position and text
 * of the current token. beginToken marks where a token starts, readChar advances and refills
 * through fillBuffer, and backup steps back so characters are read again from the buffer. The
 * buffer wraps to slot 0 when enough room lies before the token in progress, and otherwise grows
 * by 2048 slots while keeping that token's characters.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * A buffered character stream that records the line and column of every
 * character read and supports backing up over already read characters.
 */

public final class PositionalCharStream {

	public static final boolean staticFlag = false;

	public boolean prevCharIsCR;
	public boolean prevCharIsLF;

	public Reader inputReader;

	public char[] buffer;
	public int[] lineNumbers;
	public int[] columnNumbers;

	/**
	 * Index of the last character returned; -1 before the first read, so the first readChar moves
	 * to slot 0.
	 */
	public int bufferPos = -1;
	public int bufferSize;
	/**
	 * Upper bound for the next read; after a wrap it stays below bufferSize so that reading stops
	 * before the current token's start.
	 */
	public int bufferLimit;

	/**
	 * Slot where the current token begins; -1 while beginToken is reading, which tells fillBuffer
	 * that no characters need keeping.
	 */
	public int tokenStart;

	/**
	 * Characters stepped back over, which readChar replays from the buffer before it reads new
	 * input.
	 */
	public int backupCount;
	public int validEnd = 0;

	public int column = 0;
	public int line = 1;

	public PositionalCharStream(InputStream dstream, int startline, int startcolumn) {
		this(dstream, startline, startcolumn, 4096);
	}

	public PositionalCharStream(InputStream dstream, int startline, int startcolumn, int buffersize) {
		this(new InputStreamReader(dstream), startline, startcolumn, 4096);
	}

	public PositionalCharStream(Reader dstream, int startline, int startcolumn) {
		this(dstream, startline, startcolumn, 4096);
	}

	public PositionalCharStream(Reader dstream, int startline, int startcolumn, int buffersize) {
		inputReader = dstream;
		line = startline;
		column = startcolumn - 1;

		bufferSize = buffersize;
		bufferLimit = buffersize;
		buffer = new char[buffersize];

		lineNumbers = new int[buffersize];
		columnNumbers = new int[buffersize];
	}

	public final char beginToken() throws IOException {
		tokenStart = -1;
		char c = readChar();
		tokenStart = bufferPos;
		return c;
	}

	public void release() {
		this.buffer = null;
		this.lineNumbers = null;
		this.columnNumbers = null;
	}

	private final void expandBuffer(boolean wrapAround) {
		char[] newBuffer = new char[bufferSize + 2048];
		int[] newLineNumbers = new int[bufferSize + 2048];
		int[] newColumnNumbers = new int[bufferSize + 2048];

		try {
			if (wrapAround) {
				// Wrapped case: the token's part at the old array end goes first, then slots 0 to
				// bufferPos - 1; with size 4096, tokenStart 4000 and bufferPos 50, that moves 96
				// plus 50 characters and bufferPos becomes 146.
				System.arraycopy(buffer, tokenStart, newBuffer, 0, bufferSize - tokenStart);
				System.arraycopy(buffer, 0, newBuffer, bufferSize - tokenStart, bufferPos);
				buffer = newBuffer;

				System.arraycopy(lineNumbers, tokenStart, newLineNumbers, 0, bufferSize - tokenStart);
				System.arraycopy(lineNumbers, 0, newLineNumbers, bufferSize - tokenStart, bufferPos);
				lineNumbers = newLineNumbers;

				System.arraycopy(columnNumbers, tokenStart, newColumnNumbers, 0, bufferSize - tokenStart);
				System.arraycopy(columnNumbers, 0, newColumnNumbers, bufferSize - tokenStart, bufferPos);
				columnNumbers = newColumnNumbers;

				bufferPos += (bufferSize - tokenStart);
				validEnd = bufferPos;
			} else {
				// Unwrapped case: only the token from tokenStart onward moves to the front, and
				// bufferPos shifts by the same amount.
				System.arraycopy(buffer, tokenStart, newBuffer, 0, bufferSize - tokenStart);
				buffer = newBuffer;

				System.arraycopy(lineNumbers, tokenStart, newLineNumbers, 0, bufferSize - tokenStart);
				lineNumbers = newLineNumbers;

				System.arraycopy(columnNumbers, tokenStart, newColumnNumbers, 0, bufferSize - tokenStart);
				columnNumbers = newColumnNumbers;

				bufferPos -= tokenStart;
				validEnd = bufferPos;
			}
		} catch (Throwable t) {
			throw new Error(t.getMessage());
		}

		bufferSize += 2048;
		bufferLimit = bufferSize;
		tokenStart = 0;
	}

	private final void fillBuffer() throws IOException {
		if (validEnd == bufferLimit) {
			if (bufferLimit == bufferSize) {
				// With more than 2048 slots before the token, reading wraps to slot 0 and is
				// limited to stop at tokenStart.
				if (tokenStart > 2048) {
					validEnd = bufferPos = 0;
					bufferLimit = tokenStart;
				} else if (tokenStart < 0) {
					validEnd = bufferPos = 0;
				} else {
					expandBuffer(false);
				}
			} else if (bufferLimit > tokenStart) {
				bufferLimit = bufferSize;
			} else if ((tokenStart - bufferLimit) < 2048) {
				expandBuffer(true);
			} else {
				bufferLimit = tokenStart;
			}
		}

		int i;
		try {
			// End of input closes the reader and is signalled as an IOException, which the handler
			// below passes on after undoing the position step.
			if ((i = inputReader.read(buffer, validEnd, bufferLimit - validEnd)) == -1) {
				inputReader.close();
				throw new IOException();
			} else {
				validEnd += i;
				return;
			}
		} catch (IOException e) {
			// Undoes the increment made by readChar; backup(0) turns a position of -1 into the
			// last slot.
			bufferPos--;
			backup(0);

			// When called from beginToken, the token is pinned to the current position so that
			// getImage and the position getters still work.
			if (tokenStart == -1) {
				tokenStart = bufferPos;
			}

			throw e;
		}
	}

	public final String getImage() {
		if (bufferPos >= tokenStart) {
			return new String(buffer, tokenStart, bufferPos - tokenStart + 1);
		}
		// The token runs across the array end, so its text is the tail from tokenStart joined with
		// slots 0 through bufferPos.
		return new StringBuffer().append(new String(buffer, tokenStart, bufferSize - tokenStart)).append(
				new String(buffer, 0, bufferPos + 1)).toString();
	}

	/**
	 * Returns the last len characters up to bufferPos, reading across the array end when fewer
	 * than len come before it.
	 */
	public final char[] getSuffix(int len) {
		char[] ret = new char[len];
		if ((bufferPos + 1) >= len) {
			System.arraycopy(buffer, bufferPos - len + 1, ret, 0, len);
		} else {
			System.arraycopy(buffer, bufferSize - (len - bufferPos - 1), ret, 0, len - bufferPos - 1);
			System.arraycopy(buffer, 0, ret, len - bufferPos - 1, bufferPos + 1);
		}
		return ret;
	}

	public void reInit(InputStream dstream, int startline, int startcolumn) {
		reInit(dstream, startline, startcolumn, 4096);
	}

	public void reInit(InputStream dstream, int startline, int startcolumn, int buffersize) {
		reInit(new InputStreamReader(dstream), startline, startcolumn, 4096);
	}

	public void reInit(Reader dstream, int startline, int startcolumn) {
		reInit(dstream, startline, startcolumn, 4096);
	}

	public void reInit(Reader dstream, int startline, int startcolumn, int buffersize) {
		inputReader = dstream;
		line = startline;
		column = startcolumn - 1;

		if (buffer == null || buffersize != buffer.length) {
			bufferSize = buffersize;
			bufferLimit = buffersize;
			buffer = new char[buffersize];

			lineNumbers = new int[buffersize];
			columnNumbers = new int[buffersize];
		}

		prevCharIsCR = false;
		prevCharIsLF = false;

		validEnd = 0;
		backupCount = 0;

		tokenStart = 0;
		bufferPos = -1;
	}

	private final void updateLineColumn(char c) {
		column++;

		// A line break is counted on the character after it, so CR LF advances the line once: the
		// CR sets prevCharIsCR, the LF turns it into prevCharIsLF, and the next character starts
		// column 1 of the next line.
		if (prevCharIsLF) {
			prevCharIsLF = false;
			column = 1;
			line++;
		} else if (prevCharIsCR) {
			prevCharIsCR = false;
			if (c == '\n') {
				prevCharIsLF = true;
			} else {
				column = 1;
				line++;
			}
		}

		switch (c) {
			case '\r':
				prevCharIsCR = true;
				break;
			case '\n':
				prevCharIsLF = true;
				break;
			case '\t':
				// advance to the next tab stop (width 8)
				column--;
				// A tab at column 1 or at column 3 ends at column 8, so the character after it is
				// at column 9.
				column += (8 - (column & 07));
				break;
			default:
				break;
		}

		lineNumbers[bufferPos] = line;
		columnNumbers[bufferPos] = column;
	}

	/**
	 * Renumbers the current token, including backed-up characters, to begin at newLine and newCol,
	 * then takes line and column from its last character; each later change of line gets the next
	 * line number.
	 */
	public void adjustBeginLineColumns(int newLine, int newCol) {
		int start = tokenStart;
		int len;

		int i = 0;
		int j = 0;
		int k = 0;
		int nextColumn = 0;
		if (bufferPos >= tokenStart) {
			len = bufferPos - tokenStart + backupCount + 1;
		} else {
			len = bufferSize - tokenStart + bufferPos + 1 + backupCount;
		}

		// characters on the first line keep their relative column offsets
		for (; i < len; i++) {
			if (lineNumbers[j = start % bufferSize] != lineNumbers[++start % bufferSize]) {
				break;
			}
			lineNumbers[j] = newLine;
			nextColumn += columnNumbers[start % bufferSize] - columnNumbers[j];

			columnNumbers[j] = newCol + k;
			k = nextColumn;
		}

		if (i < len) {
			lineNumbers[j] = newLine++;
			columnNumbers[j] = newCol + k;
			while (i++ < len) {
				if (lineNumbers[j = start % bufferSize] != lineNumbers[++start % bufferSize]) {
					lineNumbers[j] = newLine++;
				} else {
					lineNumbers[j] = newLine;
				}
			}
		}

		line = lineNumbers[j];
		column = columnNumbers[j];
	}

	/**
	 * Replayed characters keep the line and column stored when they were first read, because
	 * readChar skips updateLineColumn for them.
	 */
	public final void backup(int amount) {
		backupCount += amount;

		if ((bufferPos -= amount) < 0) {
			bufferPos += bufferSize;
		}
	}

	public final int getBeginColumn() {
		return columnNumbers[tokenStart];
	}

	public final int getBeginLine() {
		return lineNumbers[tokenStart];
	}

	public final int getEndColumn() {
		return columnNumbers[bufferPos];
	}

	public final int getEndColumnAgain() {
		return columnNumbers[bufferPos];
	}

	public final int getEndLine() {
		return lineNumbers[bufferPos];
	}

	public final int getEndLineAgain() {
		return lineNumbers[bufferPos];
	}

	public final char readChar() throws IOException {
		if (backupCount > 0) {
			char[] chars = buffer;
			backupCount--;

			if (++bufferPos != bufferSize) {
				// Each char is masked to its low 8 bits, so returned values lie between 0 and 255;
				// stepping past the last slot continues at slot 0.
				return (char) (0xff & chars[bufferPos]);
			}
			return (char) (0xff & chars[bufferPos = 0]);
		}

		if (++bufferPos >= validEnd) {
			fillBuffer();
		}

		char c = (char) (0xff & buffer[bufferPos]);
		updateLineColumn(c);
		return c;
	}

}
