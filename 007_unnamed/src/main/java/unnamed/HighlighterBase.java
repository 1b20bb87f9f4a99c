/*
 * Marks each character of a zero-terminated text buffer with style bits for comments, strings,
 * character literals, preprocessor lines, numbers and punctuation, and keeps a table of per-item
 * colors. markTokens walks the buffer from a start offset and writes a flag set into the parallel
 * style array at each position. It resumes open comment, string and preprocessor state from the
 * style just before the start offset, and asks the editor to repaint each line whose flags
 * changed. getHLItems supplies the TokenStyle table, building default colors on first use.
 * Subclasses may override it to return a shared color scheme instead, and must supply kwMask.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

/**
 * The ITEM_ constants index the TokenStyle array returned by getHLItems; initColors gives those
 * slots their default colors.
 */
public abstract class HighlighterBase implements Highlighter
  { public final static int ITEM_TYPE = 0, ITEM_FIELD = 1, ITEM_COMMENT = 2, ITEM_KEYWORD = 3, 
      ITEM_STRING = 4, ITEM_ERROR = 5, ITEM_NUMBER = 6, ITEM_OPERATOR = 7;
        
    /**
     * Bits that markTokens owns in each style entry, with MASK_STYLE as their union; markTokens
     * leaves any bit outside the mask as it found it. Several can combine on one character, e.g. a
     * quote on a preprocessor line carries both FLAG_PREPROCESSOR and FLAG_STRING.
     */
    public final static short FLAG_BLOCK_COMMENT = 1, FLAG_LINE_COMMENT = 2, 
      FLAG_PREPROCESSOR = 4, FLAG_STRING = 8, FLAG_CHAR = 16, FLAG_NUMBER = 32, FLAG_PUNCT = 64,
      MASK_STYLE = FLAG_BLOCK_COMMENT | FLAG_LINE_COMMENT | FLAG_PREPROCESSOR | FLAG_STRING | FLAG_CHAR | FLAG_NUMBER | FLAG_PUNCT;
    /**
     * Static and so shared by every instance; indexed by ASCII code, so a caller must check that
     * the character is below 128 first, as markTokens does.
     */
    public static boolean[] PUNCT_TABLE = new boolean[128];
    /**
     * Searched in index order by tableIndexOf; any slot may be null.
     */
    public Hashtable[] keywordTables;
    /**
     * Null until getHLItems first builds it.
     */
    public TokenStyle[] hlItems;

    public HighlighterBase()
      { // fill the operator/punctuation table once
        // The ',' entry serves as the marker: once it is set, later constructions skip the refill.
        if (!PUNCT_TABLE[','])
          { PUNCT_TABLE[','] = true;
            PUNCT_TABLE['.'] = true;
            PUNCT_TABLE[';'] = true;
            PUNCT_TABLE[':'] = true;
            PUNCT_TABLE['?'] = true;
            PUNCT_TABLE['!'] = true;
            PUNCT_TABLE['~'] = true;
            PUNCT_TABLE['^'] = true;
            PUNCT_TABLE['|'] = true;
            PUNCT_TABLE['&'] = true;
            PUNCT_TABLE['%'] = true;
            PUNCT_TABLE['+'] = true;
            PUNCT_TABLE['-'] = true;
            PUNCT_TABLE['*'] = true;
            PUNCT_TABLE['/'] = true;
            PUNCT_TABLE['='] = true;
            PUNCT_TABLE['<'] = true;
            PUNCT_TABLE['>'] = true;
            PUNCT_TABLE['('] = true;
            PUNCT_TABLE[')'] = true;
            PUNCT_TABLE['{'] = true;
            PUNCT_TABLE['}'] = true;
            PUNCT_TABLE['['] = true;
            PUNCT_TABLE[']'] = true;
          }
      }

	public int getMask() { return 31; }
    public abstract int kwMask();
    /**
     * The style array must be at least as long as the text up to its 0 terminator, because the
     * scan reads ahead by one or two characters. Scanning stops at the terminator or, when full is
     * false, once more than one non-blank line has come out with unchanged flags since the last
     * changed line. Blank lines neither count nor reset that tally.
     */
    public void markTokens(EditorText edit, char[] text, short[] style, int startPos, int startLine, boolean full)
      { TokenStyle[] items = getHLItems();
        // A two-character separator such as "\r\n" is matched by its second character, so that
        // each line ends on the character just before the next line starts; the separator string
        // must not be empty.
        String s = edit.getLineSeparator(); char lineSep = (s.length() == 2) ? s.charAt(1) : s.charAt(0);
        boolean block = false, line = false, string = false, schar = false, pproc = false;
        int skip = 0;
        int blStB = -100;

        // Only block comment, string, char and preprocessor state carry over from the previous
        // character; a line comment is never resumed.
        if (startPos > 0)
          { short styl = style[startPos - 1]; 
            if ((styl & FLAG_BLOCK_COMMENT) != 0) block = true;
            if ((styl & FLAG_STRING) != 0) string = true; if ((styl & FLAG_CHAR) != 0) schar = true;
            if ((styl & FLAG_PREPROCESSOR) != 0) pproc = true;
          }
        char cur = 0, last = 0, lastLast = 0;
        boolean changed = false;
        short styl, styl2;
        boolean end;

        // curLine and startPos move forward at every separator, so repaint requests always name
        // the line being finished.
        for (int pos = startPos, curLine = startLine, emptyLineCount = 0, lineLen = 0; true; pos += 1)
          { lastLast = last; last = cur; cur = text[pos];
			// The buffer must hold a 0 at or after startPos; that terminator is the normal exit
			// when full is true.
			if (cur == 0) return;
			char next = text[pos + 1];
            // styl2 keeps the old mask bits for change detection, and styl keeps only the non-mask
            // bits, which are then rebuilt from the current state.
            styl = style[pos]; styl2 = (short)(styl & MASK_STYLE); styl = (short)(styl & ~MASK_STYLE);

			// A '#' that is the first non-blank character of a line starts preprocessor state
			// until an unescaped separator.
			if (cur == '#' && lineLen == 0) pproc = true;
            // lineLen counts only non-blank characters, so a line holding only spaces or tabs
            // counts as empty.
            if (cur != lineSep && cur != '\t' && cur != ' ') lineLen += 1;
			        
            boolean opened = false;
				// Quotes do nothing inside comments. A quote opens a literal only if it is not
				// escaped and no literal of either kind is open, and opened stops the same quote
				// from closing the literal again further down.
				if (cur == '"' || cur == '\'') 
					{ if (line || block) { }
                      else if (cur == '"')
					   { if (last != '\\' && !string && !schar) { string = true; opened = true; } } 
				      else if (last != '\\' && !schar && !string) { schar = true; opened = true; } 
				    }
				else if (cur == '/' && !string && !schar)
					{ if (next == '/' && !block) line = true;
                      if (next == '*' && !line) { block = true; blStB = pos; } 
				    }
				else if (cur == lineSep) 
				    { line = false;
						if (last != '\\') { pproc = false; string = false; schar = false; }
					}
				
			if (block) styl = (short)(styl | FLAG_BLOCK_COMMENT);
			if (line) styl = (short)(styl | FLAG_LINE_COMMENT);
			if (pproc) styl = (short)(styl | FLAG_PREPROCESSOR);

			if (string) styl = (short)(styl | FLAG_STRING);
			if (schar) styl = (short)(styl | FLAG_CHAR);
			// The number bit is rebuilt on every pass, either from a new literal found here or
			// from the remaining skip count.
			styl = (short)(styl & (0xffff & ~FLAG_NUMBER)); 
			if (skip == 0)
			{ end = false;
			  // Numbers are looked for only in plain code, and only at a digit that does not
			  // follow an identifier character, so the 1 in "x1" is not marked.
			  if ((styl & (short)(FLAG_BLOCK_COMMENT|FLAG_LINE_COMMENT|FLAG_PREPROCESSOR|FLAG_STRING|FLAG_CHAR)) == 0 && isDigit(cur))
                  if (pos == 0 || !isIdentChar(last))
					{ int start = pos;
					  int end2 = start;
					  boolean digit = false;
					  char n2 = text[pos + 1];
					  char n3, n4;
					  // A leading 0 followed by a non-digit is handled here. A lone "0" is marked
					  // as one character, and "0x" switches on hex digits from pos + 2 with
					  // nothing marked unless a hex digit follows. Any other identifier character,
					  // as in "0L", leaves the 0 unmarked.
					  if (cur == '0' && !isDigit(n2)) 
                        if (!isIdentChar(n2)) { skip = 1; end = true; }
                        else if (n2 == 'x' || n2 == 'X')
						  { digit = true; end2 = pos + 2;
						    n3 = text[end2]; if (!isHexDigit(n3, digit)) end = true;
						  }
                        else end = true;
					  // end2 stops at the first non-digit. Trace for "10L ": end2 reaches the 'L'
					  // at pos + 2, the space after it is not an identifier character, so the
					  // suffix is taken in and end2 becomes pos + 3. For "12ab", the letter right
					  // after the digits drops end2 back to pos and nothing is marked.
					  if (!end)
						{ while (true)
							{ n3 = text[end2]; if (!isHexDigit(n3, digit)) break; end2 += 1; }
						  n4 = text[end2 + 1];
						  if (n3 == 'l' || n3 == 'L' || n3 == 'f' || n3 == 'F' || n3 == 'u' || n3 == 'U') { if (isIdentChar(n4)) end2 = pos; else end2 += 1; }
						  else if (isIdentChar(n3)) end2 = pos;
						  // skip is the literal's length, counting the current character; it is 3
						  // for "123;".
						  skip = end2 - pos;
						}
					}
			    }
			// Every character of the literal, the first included, gets the number bit while skip
			// counts down to 0.
			if (skip != 0) { skip -= 1; styl = (short)(styl | FLAG_NUMBER); }
            // Only characters that have no other mask bit get the punctuation bit, so operators
            // inside comments, literals or numbers are not marked.
            if (cur < 128 && (styl & MASK_STYLE) == 0 && PUNCT_TABLE[cur]) styl = (short)(styl | FLAG_PUNCT);
			style[pos] = styl;
			
			short typs2 = (short)(styl & MASK_STYLE);
            if (cur == '/' && last == '*') { if (blStB != pos - 2) block = false; }
			// A quote that follows a single backslash stays inside the literal, while one that
			// follows two backslashes closes it, because the first backslash escapes the second.
			if (last != '\\' || lastLast == '\\')
			  { if (cur == '"' && !opened) string = false; if (cur == '\'' && !opened) schar = false; }
				
			// Only a change in the mask bits compared with the stored value counts as a change.
			if (typs2 != styl2) changed = true;
				
			// The separator itself never keeps the line-comment bit.
			if (cur == lineSep)
				{ style[pos] &= ~FLAG_LINE_COMMENT;
					// The repaint request gets the finished line's number and the offset where
					// that line started.
					if (changed) edit.repaintRange(curLine, startPos);
					startPos = pos + 1; curLine += 1;
					if (lineLen != 0)
						{ if (!changed) emptyLineCount += 1;
							else emptyLineCount = 0;
				    }
					lineLen = 0;
					changed = false;
				}
            // With full false, the scan stops early, on the assumption that flags further down can
            // no longer differ.
            if (!full && emptyLineCount > 1) break;
		  }
	  }

    /**
     * getHLItems assigns hlItems before it calls this method, so items and hlItems are the same
     * array there. The array needs at least 20 entries.
     */
    public void initColors(TokenStyle[] items) {
        for (int i = 0; i < items.length; i++) {
            hlItems[i].foreground = null;
            hlItems[i].background = null;
            hlItems[i].fontStyle = 0;
        }
        // Slots 16 to 19 get fixed color pairs, one black on white and three white on black.
        hlItems[16].foreground = new Color(0, 0, 0);
		hlItems[16].background = new Color(255, 255, 255);
		hlItems[17].foreground = new Color(255, 255, 255);
		hlItems[17].background = new Color(0, 0, 0);
		hlItems[18].foreground = new Color(255, 255, 255);
		hlItems[18].background = new Color(0, 0, 0);
		hlItems[19].foreground = new Color(255, 255, 255);
		hlItems[19].background = new Color(0, 0, 0);
		hlItems[ITEM_TYPE].foreground = hlItems[ITEM_FIELD].foreground = new Color(128, 128, 0);
		hlItems[ITEM_KEYWORD].foreground = hlItems[ITEM_STRING].foreground = new Color(0, 0, 255);
		hlItems[ITEM_COMMENT].foreground = new Color(0, 128, 0);
		hlItems[ITEM_ERROR].foreground = new Color(255, 0, 0);
		hlItems[ITEM_NUMBER].foreground = new Color(0, 128, 0);
		hlItems[ITEM_NUMBER].fontStyle = Font.BOLD;
    }

    /**
     * The table is built only once for each instance; a later call returns the same array with any
     * changes made to it.
     */
    public TokenStyle[] getHLItems() {
    	if (hlItems != null) return hlItems;
        hlItems = new TokenStyle[24];
        for (int i = 0; i < 24; i += 1)
            hlItems[i] = new TokenStyle();
        initColors(hlItems); 
        return hlItems;
    }

	/**
	 * Accepts only ASCII letters, digits and underscore.
	 */
	public boolean isIdentChar(char c)
    	{ return c == '_' || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9'); }

	/**
	 * Returns the index of the first non-null table whose keys contain key. It returns -1 when no
	 * table has it or when keywordTables is null.
	 */
	public int tableIndexOf(String key, int mask)
	{ if(keywordTables!=null)
	  for (int i = 0; i < keywordTables.length; i += 1)
	  { if (keywordTables[i] != null && keywordTables[i].containsKey(key)) return i; }
	  else return -1;
	  return -1;
	}

    /**
     * Accepts only ASCII '0' to '9', unlike Character.isDigit.
     */
    public static boolean isDigit(char n2) {
        switch (n2) {
        case '0':
            return true;
        case '1':
            return true;
        case '2':
            return true;
        case '3':
            return true;
        case '4':
            return true;
        case '5':
            return true;
        case '6':
            return true;
        case '7':
            return true;
        case '8':
            return true;
        case '9':
            return true;
        default:
            return false;
        }
    }

    /**
     * With digit false, only decimal digits pass; with digit true, a to f and A to F also pass in
     * either case.
     */
    public static boolean isHexDigit(char n2, boolean digit) {
        if (isDigit(n2)) {
            return true;
        } else if (!digit) {
            return false;
        }
        switch (n2) {
        case 'a':
            return true;
        case 'b':
            return true;
        case 'c':
            return true;
        case 'd':
            return true;
        case 'e':
            return true;
        case 'f':
            return true;
        case 'A':
            return true;
        case 'B':
            return true;
        case 'C':
            return true;
        case 'D':
            return true;
        case 'E':
            return true;
        case 'F':
            return true;
        default:
            return false;
        }
    }
}
