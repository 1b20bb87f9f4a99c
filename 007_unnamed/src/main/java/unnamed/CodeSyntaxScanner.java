/*
 * Assigns flags to each character of a zero-terminated buffer of source text, then asks the editor
 * to repaint the lines whose flags changed. markTokens takes up the scan state from the flags of
 * the character before start_pos. It then walks forward one character at a time, tracking
 * comments, quoted text, bracketed spans, '#' and import lines and numeric literals, and writes
 * one flag word per character. Punctuation is looked up in a static table that all instances share
 * and the first constructor fills. getHLItems builds a 24-entry style array on first use, coloured
 * by setDefaultColors, and subclasses supply kwMask and the keyword tables that tableIndexOf
 * searches.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

public abstract class CodeSyntaxScanner implements Highlighter
 {
    /**
     * Indices into the highlightItems array; setDefaultColors colours slots 0 to 8 and 16 to 19,
     * so slots 9 to 15 and 20 to 23 keep null colours.
     */
    public static final int STYLE_PLAIN = 0;
    public static final int STYLE_STRING = 1;
    public static final int STYLE_KEYWORD = 2;
    public static final int STYLE_COMMENT = 3;
    public static final int STYLE_NUMBER = 4;
    public static final int STYLE_IDENTIFIER = 5;
    public static final int STYLE_OPERATOR = 6;
    public static final int STYLE_PREPROCESSOR = 7;
    public static final int STYLE_DOC = 8;
    public static final int STYLE_ERROR = 9;
    /**
     * Bits of the per-character flag word written by markTokens: there BOLD marks block-comment
     * text, ITALIC line-comment text, UNDERLINE '#' lines, STRING double-quoted text, COMMENT
     * single-quoted text, KEYWORD import lines, NUMBER bracketed spans, SPECIAL numeric literals
     * and WHITESPACE punctuation outside every other state.
     */
    public static final short FLAG_BOLD = 0x0001;
    public static final short FLAG_ITALIC = 0x0002;
    public static final short FLAG_UNDERLINE = 0x0004;
    public static final short FLAG_KEYWORD = 0x0008;
    public static final short FLAG_STRING = 0x0010;
    public static final short FLAG_COMMENT = 0x0020;
    public static final short FLAG_NUMBER = 0x0040;
    public static final short FLAG_SPECIAL = 0x0080;
    public static final short FLAG_WHITESPACE = 0x0100;
    /**
     * Covers all nine bits from 0x0001 to 0x0100; bits outside it carry through a rescan
     * unchanged, since markTokens only recomputes the bits inside.
     */
    public static final short FLAG_MASK_ALL = 0x01FF;

    /**
     * Indexed by char code, so only chars below 128 can be looked up; markTokens checks ch < 128
     * before indexing.
     */
    public static boolean[] SPECIAL_CHARS = new boolean[128];
    public abstract int kwMask();

    /**
     * One keyword set per slot, filled by subclasses; a slot may be null, and tableIndexOf skips
     * null slots.
     */
    public Hashtable keywordTables[];

    public CodeSyntaxScanner()
     {
        // the shared table is filled by the first instance
        if (!SPECIAL_CHARS[','])
         {
            SPECIAL_CHARS[','] = true;
            SPECIAL_CHARS['.'] = true;
            SPECIAL_CHARS[';'] = true;
            SPECIAL_CHARS[':'] = true;
            SPECIAL_CHARS['?'] = true;
            SPECIAL_CHARS['!'] = true;
            SPECIAL_CHARS['~'] = true;
            SPECIAL_CHARS['^'] = true;
            SPECIAL_CHARS['|'] = true;
            SPECIAL_CHARS['&'] = true;
            SPECIAL_CHARS['%'] = true;
            SPECIAL_CHARS['+'] = true;
            SPECIAL_CHARS['-'] = true;
            SPECIAL_CHARS['*'] = true;
            SPECIAL_CHARS['/'] = true;
            SPECIAL_CHARS['='] = true;
            SPECIAL_CHARS['<'] = true;
            SPECIAL_CHARS['>'] = true;
            SPECIAL_CHARS['('] = true;
            SPECIAL_CHARS[')'] = true;
            SPECIAL_CHARS['{'] = true;
            SPECIAL_CHARS['}'] = true;
        }
    }

    /**
     * Fixed mask over bits 0x0001 to 0x0040, independent of kwMask.
     */
    public int getMask()
     {
        return 0x007f;
    }

    /**
     * Rescans from start_pos until the terminating 0 char or, unless force is set, until two
     * non-blank lines in a row end with unchanged flags. end_pos is not an end offset: it only
     * seeds line_num, the line number passed to repaintRange together with each line's start
     * offset. The buffer must hold a 0 after the text, and the lookahead reads chars beyond the
     * current one.
     */
    public void markTokens(EditorText textDisplay,
                           char[] text,
                           short[] text_flags,
                           int start_pos,
                           int end_pos,
                           boolean force)
     {
        // Makes sure the style array exists before any repaint; the returned array is not used
        // here.
        getHLItems();
        String eol = textDisplay.getLineSeparator();
        char eolChar;
        char eolChar1 = 0;
        // For a two-char separator such as "\r\n" the second char ends a line and the first is
        // only left out of the non-blank count; with one char, eolChar1 stays 0, which no live
        // char can equal because a 0 ends the scan.
        if (eol.length() == 2)
         {
            eolChar1 = eol.charAt(0);
            eolChar = eol.charAt(1);
        }
        else
         {
            eolChar = eol.charAt(0);
        }
        // The state is taken from the flag word of the preceding char, so a scan can start
        // mid-buffer; at position 0 every state starts false.
        boolean in_comment2 = start_pos > 0 && (text_flags[start_pos - 1] & FLAG_BOLD) != 0;
        boolean in_comment = start_pos > 0 && (text_flags[start_pos - 1] & FLAG_ITALIC) != 0;
        boolean in_string1 = start_pos > 0 && (text_flags[start_pos - 1] & FLAG_STRING) != 0;
        boolean in_string2 = start_pos > 0 && (text_flags[start_pos - 1] & FLAG_COMMENT) != 0;
        boolean in_preprocessor = start_pos > 0 && (text_flags[start_pos - 1] & FLAG_UNDERLINE) != 0;
        boolean in_brace = start_pos > 0 && (text_flags[start_pos - 1] & FLAG_NUMBER) != 0;
        boolean in_keywords = start_pos > 0 && (text_flags[start_pos - 1] & FLAG_KEYWORD) != 0;
        int numTokenLength = 0;
        int currentCommentStart = -100;
        // Start offset of the current line, passed to repaintRange and moved past each line end.
        int former_start_pos = start_pos;
        int line_num = end_pos;
        // Number of consecutive non-blank lines whose flags did not change.
        int delta_count = 0;
        int same_line_count = 0;
        boolean changed_any = false;

        // These start at 0 rather than at the chars before start_pos, so the escape and identifier
        // checks at the first scanned char see no predecessor.
        char prevch = 0;
        char prevprevch = 0;
        char ch = 0;

        for (; ; )
         {
            boolean opened_string1 = false;
            boolean opened_string2 = false;
            prevprevch = prevch;
            prevch = ch;
            ch = text[start_pos];
            if (ch == 0)
             {
                // Repaint the unfinished last line if any of its flags changed.
                if (changed_any)
                    textDisplay.repaintRange(line_num, former_start_pos);
                break;
            }

            char nextch = text[start_pos + 1];
            short old_flags = text_flags[start_pos];
            // Bits outside FLAG_MASK_ALL are kept as they are, and mixed_flags keeps the old state
            // bits to detect a change.
            short new_flags = (short) (old_flags & ~FLAG_MASK_ALL);
            short mixed_flags = (short) (old_flags & FLAG_MASK_ALL);
            // is this a preprocessor line or an import declaration?
            if (same_line_count == 0 && !in_comment && !in_comment2 && !in_string1 && !in_string2 && !in_brace)
             {
                // same_line_count is still 0 only up to the first non-blank char of a line,
                // because it is incremented just below; "import" must be followed by whitespace,
                // so "imports" does not match.
                if (ch == '#')
                    in_preprocessor = true;
                else if ((ch == 'i') && (nextch == 'm') && (text[start_pos + 2] == 'p') && (text[start_pos + 3] == 'o') && (text[start_pos + 4] == 'r') && (text[start_pos + 5] == 't') && Character.isWhitespace(text[start_pos + 6]))
                    in_keywords = true;
            }
            // count the non-blank chars of the line

            if (ch != eolChar && ch != eolChar1 && ch != '\t' && ch != ' ')
                same_line_count++;

            // A bracket span ends on the char after ']', so the ']' itself still carries
            // FLAG_NUMBER.
            if (prevch == ']' && in_brace && !in_comment && !in_keywords && !in_comment2 && !in_string1 && !in_string2)
                in_brace = false;
            // While in_brace is set, quotes open no strings and no '#' or import line can start,
            // but '/' can still open a comment.
            if (ch == '[' && !in_comment && !in_keywords && !in_comment2 && !in_string1 && !in_string2)
                in_brace = true;
            else if (ch == '"' || ch == '\'')
             {
                if (!in_comment && !in_comment2 && !in_keywords && !in_brace)
                 {
                    if (ch == '"')
                     {
                        // A quote opens a string only when neither kind is open and no backslash
                        // precedes it; opened_string1 keeps the same quote from closing the string
                        // again further down.
                        if ((prevch != '\\') && !in_string1 && !in_string2)
                         {
                            in_string1 = true;
                            opened_string1 = true;
                        }
                    }
                    else if (prevch != '\\' && !in_string2 && !in_string1)
                     {
                        in_string2 = true;
                        opened_string2 = true;
                    }
                }
            }
                // comments
            else if (ch == '/')
             {
                // Comment openers are ignored inside strings, and each kind of comment blocks the
                // other's opener.
                if (!in_string1 && !in_string2)
                 {
                    if (nextch == '/' && !in_comment2)
                        in_comment = true;
                    if (nextch == '*' && !in_comment)
                     {
                        in_comment2 = true;
                        currentCommentStart = start_pos;
                    }
                }
            }
            else if (ch == eolChar)
             {
                in_comment = false;
                in_keywords = false;
                // A backslash right before the line end carries '#' lines and open strings on to
                // the next line; line comments and import lines always end here.
                if (prevch != '\\')
                 {
                    in_preprocessor = false;
                    in_string1 = false;
                    in_string2 = false;
                }
            }
            if (in_comment2)
                new_flags |= FLAG_BOLD;
            if (in_comment)
                new_flags |= FLAG_ITALIC;
            if (in_preprocessor)
                new_flags |= FLAG_UNDERLINE;
            if (in_string1)
                new_flags |= FLAG_STRING;
            if (in_string2)
                new_flags |= FLAG_COMMENT;
            if (in_keywords)
                new_flags |= FLAG_KEYWORD;
            if (in_brace)
                new_flags |= FLAG_NUMBER;
            new_flags = (short) (new_flags & ~FLAG_SPECIAL);
            // look for a decimal or hex number starting here
            if (numTokenLength == 0)
             {
                // A number starts only outside comments, '#' lines and strings, and only where the
                // previous char is not an identifier char, so the digit in "x1" is skipped.
                if ((new_flags & (FLAG_BOLD | FLAG_ITALIC | FLAG_UNDERLINE | FLAG_STRING | FLAG_COMMENT)) == 0 &&
                        isDigit(ch) &&
                        (start_pos == 0 || !isIdentChar(prevch)))
                 {
                    boolean hexMode = false;
                    boolean nameOnly = false;
                    int start1 = start_pos;
                    char nextch2 = text[start_pos + 1];
                    // A leading 0 followed by a non-digit is a hex prefix, a lone zero or a
                    // name-like token; "00" and "01" go on to the decimal scan.
                    if ((ch == '0') && !isDigit(nextch2))
                     {
                        if (isIdentChar(nextch2))
                         {
                            // check out for 0x
                            if (nextch2 != 'x' && nextch2 != 'X')
                             {
                                // For example "0b1" ends with numTokenLength 0, so nothing is
                                // flagged.
                                nameOnly = true;
                            }
                            else
                             {
                                hexMode = true;
                                if (!isDigitOrHex(text[start_pos + 2], hexMode))
                                 {
                                    // "0xg" has no hex digit after the prefix and is left
                                    // unflagged.
                                    nameOnly = true;
                                }
                                else
                                 {
                                    // The digit scan starts after "0x", but the length is measured
                                    // from start_pos, so the prefix is counted.
                                    start1 = start_pos + 2;
                                }
                            }
                        }
                        else
                         {
                            // a single zero
                            numTokenLength = 1;
                            // For example "0;" flags only the 0.
                            nameOnly = true;
                        }
                    }
                    if (!nameOnly)
                     {
                        // Scans to the first non-digit. A trailing l, L, f or F that no identifier
                        // char follows joins the number, and any other identifier char cancels it.
                        // Traces: "12L;" gives 3, "0x1F;" gives 4, "12.5" gives 2 because the '.'
                        // ends the scan, and "12ab" gives 0.
                        int z = start1;
                        while (true)
                         {
                            char make = text[z];
                            if (!isDigitOrHex(make, hexMode))
                             {
                                char nextChar = text[z + 1];
                                if ((make != 'l' && make != 'L' && make != 'f' && make != 'F') || isIdentChar(nextChar))
                                 {
                                    // digits followed by a name are no number
                                    if (isIdentChar(make))
                                        z = start_pos;
                                }
                                else
                                 {
                                    // include the suffix with the number
                                    z++;
                                }
                                numTokenLength = z - start_pos;
                                break;
                            }
                            z++;
                        }
                    }
                }
            }
            // Each char of the literal uses up one unit of the remaining length and gets
            // FLAG_SPECIAL; a new number is looked for only once the count is back at 0.
            if (numTokenLength != 0)
             {
                numTokenLength--;
                new_flags |= FLAG_SPECIAL;
            }
            // Punctuation gets FLAG_WHITESPACE only when no other state bit is set, so operators
            // inside comments, strings, brackets, '#' or import lines stay unmarked.
            if ((ch < 128) && ((new_flags & FLAG_MASK_ALL) == 0) && SPECIAL_CHARS[ch])
             {
                new_flags |= FLAG_WHITESPACE;
            }
            text_flags[start_pos] = new_flags;
            short masked_flags = (short) (new_flags & FLAG_MASK_ALL);
            // "*/" ends a block comment unless its '*' belongs to the opening "/*"
            if (ch == '/' && prevch == '*' && currentCommentStart != start_pos - 2)
             {
                in_comment2 = false;
            }
            // A quote closes its string unless a single backslash precedes it; after two
            // backslashes the backslash is itself escaped, so the quote does close.
            if (prevch != '\\' || prevprevch == '\\')
             {
                if (ch == '"' && !opened_string1)
                    in_string1 = false;
                if (ch == '\'' && !opened_string2)
                    in_string2 = false;
            }
            // Only changes to the nine state bits lead to a repaint.
            if (masked_flags != mixed_flags)
                changed_any = true;
            if ((ch == eolChar))
             {
                // line comments and imports end with the line
                text_flags[start_pos] &= ~FLAG_ITALIC;
                text_flags[start_pos] &= ~FLAG_KEYWORD;
                // Each changed line is repainted on its own as soon as its end is reached.
                if (changed_any)
                    textDisplay.repaintRange(line_num, former_start_pos);
                former_start_pos = start_pos + 1;
                line_num++;
                // Blank lines neither advance nor reset the unchanged-line counter; a changed line
                // resets it.
                if (same_line_count == 0)
                    ;
                else if (!changed_any)
                    delta_count++;
                else
                    delta_count = 0;
                same_line_count = 0;
                changed_any = false;
            }
            // stop after two unchanged non-blank lines unless forced
            if (!force && (delta_count > 1))
                break;
            start_pos++;
        }
    }

    /**
     * Builds 24 default styles on the first call and returns the same cached array after that.
     */
    public TokenStyle[] getHLItems()
     {
        if (highlightItems != null) return highlightItems;
        highlightItems = new TokenStyle[24];
        for (int i = 0; i < 24; i++)
         {
            highlightItems[i] = new TokenStyle();
        }
        setDefaultColors(highlightItems);
        return highlightItems;
    }

    /**
     * Resets every entry to null colours and a plain font, then sets black-on-white or
     * white-on-black pairs in slots 16 to 19 and foreground colours in the STYLE_* slots. It
     * writes highlightItems rather than items, so items must be that same array, as it is when
     * getHLItems calls it.
     */
    public void setDefaultColors(TokenStyle[] items)
     {
        for (int i = 0; i < items.length; i++)
         {
            highlightItems[i].foreground = null;
            highlightItems[i].background = null;
            highlightItems[i].fontStyle = Font.PLAIN;
        }
        highlightItems[16].foreground = new Color(0, 0, 0);
        highlightItems[16].background = new Color(255, 255, 255);
        highlightItems[17].foreground = new Color(255, 255, 255);
        highlightItems[17].background = new Color(0, 0, 0);
        highlightItems[18].foreground = new Color(255, 255, 255);
        highlightItems[18].background = new Color(0, 0, 0);
        highlightItems[19].foreground = new Color(255, 255, 255);
        highlightItems[19].background = new Color(0, 0, 0);
        // The chained assignment gives PLAIN and STRING one shared Color object, as the next line
        // does for NUMBER and IDENTIFIER.
        highlightItems[STYLE_PLAIN].foreground = highlightItems[STYLE_STRING].foreground = new Color(128, 128, 0);
        highlightItems[STYLE_NUMBER].foreground = highlightItems[STYLE_IDENTIFIER].foreground = new Color(0, 0, 255);
        highlightItems[STYLE_KEYWORD].foreground = new Color(0, 128, 0);
        highlightItems[STYLE_COMMENT].foreground = new Color(128, 128, 0);
        highlightItems[STYLE_OPERATOR].foreground = new Color(128, 0, 128);
        highlightItems[STYLE_PREPROCESSOR].foreground = new Color(255, 0, 0);
        highlightItems[STYLE_DOC].foreground = new Color(0, 128, 0);
        highlightItems[STYLE_DOC].fontStyle = Font.BOLD;
    }

    /**
     * ASCII letters, digits and underscore only; accented letters and '$' return false.
     */
    public boolean isIdentChar(char ch)
     {
        return ((ch == '_') || ((ch >= 'a') && (ch <= 'z'))) ||
                (((ch >= 'A') && (ch <= 'Z')) || ((ch >= '0') && (ch <= '9')));
    }

    /**
     * Returns the index of the first non-null table that holds s, or -1 when none does or no
     * tables are set; mask is not used.
     */
    public int tableIndexOf(String s, int mask)
     {
        if (keywordTables != null)
         {
            for (int i = 0; i < keywordTables.length; i++)
             {
                if (keywordTables[i] != null && keywordTables[i].containsKey(s))
                    return i;
            }
            return -1;
        }
        else
            return -1;
    }

    static public boolean isDigit(char ch)
     {
        if (ch >= '0' && ch <= '9') return true;
        else
            return false;
    }

    /**
     * Decimal digits always count; a to f in either case count only when parsingHexDigits is true.
     */
    static public boolean isDigitOrHex(char ch, boolean parsingHexDigits)
     {
        if (isDigit(ch)) return true;
        if (!parsingHexDigits) return false;
        if (ch >= 'a' && ch <= 'f') return true;
        if (ch >= 'A' && ch <= 'F') return true;
        return false;
    }

    /**
     * Cached style array, null until getHLItems first runs.
     */
    public TokenStyle[] highlightItems;
}
