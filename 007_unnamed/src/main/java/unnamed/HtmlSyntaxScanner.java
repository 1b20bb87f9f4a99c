/*
 * Marks each character of a zero-terminated markup buffer with flags for three kinds of span: the
 * text from '<' to '>', double-quoted values inside that text, and "<!--" comments. It then
 * repaints the lines whose flags changed. markTokens takes its state from the flags of the
 * character before start_pos. At every line end, and at the end of the text, it calls
 * markAttributeValue to flag attribute names with their '=' on the line just finished. Styles are
 * built once into a 24-entry array, a static punctuation table is filled by the first constructor,
 * and subclasses supply the keyword tables.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

public abstract class HtmlSyntaxScanner implements Highlighter
 {
    /**
     * Indices into highlightItems; setDefaultColors colours slots 4 to 7 and 16 to 19, and all
     * other slots keep null colours.
     */
    public static final int STYLE_PLAIN = 0;
    public static final int STYLE_STRING = 4;
    public static final int STYLE_KEYWORD = 5;
    public static final int STYLE_COMMENT = 6;
    public static final int STYLE_NUMBER = 7;

    /**
     * In markTokens FLAG_IN_TAG marks chars of a double-quoted value inside a tag, FLAG_IN_COMMENT
     * chars of a "<!--" comment, FLAG_IN_QUOTE chars from '<' to '>', and FLAG_ERROR attribute
     * names with their '='.
     */
    public static final short FLAG_IN_TAG = 0x0010;
    public static final short FLAG_IN_COMMENT = 0x0020;
    public static final short FLAG_ERROR = 0x0040;
    public static final short FLAG_IN_QUOTE = 0x0080;
    /**
     * 0x10 | 0x20 | 0x80: FLAG_ERROR is left out, so markTokens carries it over unchanged and only
     * markAttributeValue sets or clears it.
     */
    public static final short FLAG_MASK_ALL = 0x00B0;

    public static boolean[] SPECIAL_CHARS = new boolean[128];
    public abstract int kwMask();

    public Hashtable keywordTables[];

    public HtmlSyntaxScanner()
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
     * Covers bits 0x10 to 0x80, FLAG_ERROR included.
     */
    public int getMask()
     {
        return 0xf0;
    }

    /**
     * Rescans from start_pos to the terminating 0 char or, unless force is set, until two lines in
     * a row, blank ones included, end with no flag change. end_pos only seeds line_num, the line
     * number passed to repaintRange together with each line's start offset.
     */
    public void markTokens(EditorText textDisplay,
                           char[] text,
                           short[] text_flags,
                           int start_pos,
                           int end_pos,
                           boolean force)
     {
        getHLItems();
        String eol = textDisplay.getLineSeparator();
        char eolChar;
        // Only the last char of a two-char separator ends a line here.
        if (eol.length() == 2)
         {
            eolChar = eol.charAt(1);
        }
        else
         {
            eolChar = eol.charAt(0);
        }
        boolean in_comment = false;
        boolean in_quote = false;
        boolean in_start_tag = false;
        boolean can_have_more_attribs = false;
        // At position 0 all states start false; otherwise they come from the previous char's
        // flags.
        if (start_pos != 0)
         {
            short fl = text_flags[start_pos - 1];
            if ((fl & FLAG_IN_TAG) != 0)
                in_start_tag = true;
            if ((fl & FLAG_IN_COMMENT) != 0)
                in_comment = true;
            if ((fl & FLAG_IN_QUOTE) != 0)
                in_quote = true;
        }
        int former_start_pos = start_pos;
        int line_num = end_pos;
        char prevprevch = 0;
        char prevch = 0;
        char ch = 0;
        int same_line_count = 0;
        boolean changed_any = false;
        for (; ; )
         {
            boolean opened_quote = false;
            prevprevch = prevch;
            prevch = ch;
            ch = text[start_pos];
            if (ch == 0)
             {
                // end of text: finish the current line
                if (markAttributeValue(eolChar, text, text_flags, start_pos, line_num))
                    changed_any = true;
                if (changed_any)
                    textDisplay.repaintRange(line_num, former_start_pos);
                return;
            }
            short old_flags = text_flags[start_pos];
            short new_flags = (short) (old_flags & ~FLAG_MASK_ALL);
            short mixed_flags = (short) (old_flags & FLAG_MASK_ALL);
            // A '"' inside a '<'...'>' span opens a quoted value, and opened_quote keeps that same
            // quote from closing it below; a '<' inside a tag or comment starts nothing.
            if ((ch == '"') && !in_start_tag && in_quote)
             {
                in_start_tag = true;
                opened_quote = true;
            }
            else if ((ch == '<') && !in_quote && !in_start_tag && !in_comment)
             {
                // check for start of comment
                if (text[start_pos + 1] == '!' && text[start_pos + 2] == '-' && text[start_pos + 3] == '-')
                    in_comment = true;
                else
                    in_quote = true;
            }
            // Flags are written before the closing tests below, so the closing '>', '"' and the
            // '>' of "-->" carry the state they close.
            if (in_start_tag)
                new_flags |= FLAG_IN_TAG;
            if (in_comment)
                new_flags |= FLAG_IN_COMMENT;
            if (in_quote)
                new_flags |= FLAG_IN_QUOTE;
            text_flags[start_pos] = new_flags;
            short masked_flags = (short) (new_flags & FLAG_MASK_ALL);
            // '>' ends a tag span at once; it ends a comment only when the two chars before it are
            // "--" and start_pos is above 6.
            if (ch == '>' && (in_quote || in_comment))
             {
                if (in_quote)
                    in_quote = false;
                else if (in_comment)
                 {
                    if ((start_pos > 6) && (text[start_pos - 1] == '-') && (text[start_pos - 2] == '-'))
                        in_comment = false;
                }
            }
            else if (ch == '"' && !opened_quote)
             {
                // The second '"' ends the quoted value; a '"' outside any tag also takes this
                // branch and changes nothing.
                in_start_tag = false;
            }
            else if (ch == eolChar)
             {
                // Quoted values never run past a line end, while tag spans and comments can.
                in_start_tag = false;
            }
            if (masked_flags != mixed_flags)
                changed_any = true;
            if ((ch == eolChar))
             {
                // Attribute marking runs on the finished line before the repaint decision, so its
                // flag changes also cause a repaint.
                if (markAttributeValue(eolChar, text, text_flags, start_pos, line_num))
                    changed_any = true;
                if (changed_any)
                    textDisplay.repaintRange(line_num, former_start_pos);
                former_start_pos = start_pos + 1;
                line_num++;
                // Every unchanged line counts here, blank ones included; a changed line resets the
                // count.
                if (!changed_any)
                    same_line_count++;
                else
                    same_line_count = 0;
                changed_any = false;
            }
            if (ch == 0)
                return;
            // stop after two unchanged lines unless forced
            if (!force && (same_line_count > 1))
                break;
            start_pos++;
        }
    }

    /**
     * Walks back from the given position to the previous occurrence of
     * quoteChar and marks attribute names with their '=' by FLAG_ERROR,
     * clearing the flag elsewhere. Returns whether any flag changed.
     */
    public boolean markAttributeValue(char quoteChar, char[] text, short[] text_flags, int quotePos, int line_num)
     {
        // markTokens passes the line separator char as quoteChar, so the walk covers only the
        // current line, back to the previous line end or the buffer start.
        int i = quotePos - 1;
        // A backward state machine: NONE until an '=' is seen, ASSIGNMENT while skipping blanks
        // before the '=', and ATTRIBUTE_NAME while the name chars run.
        final int EXPECT_NONE = 0;
        final int EXPECT_ASSIGNMENT = EXPECT_NONE + 1;
        final int EXPECT_ATTRIBUTE_NAME = EXPECT_ASSIGNMENT + 1;
        int expect = EXPECT_NONE;
        boolean changed = false;
        // Position of the pending '='; it is flagged together with the first name char found and
        // then reset to -1, so an '=' with no name before it stays unflagged.
        int assignment_pos = -1;
        while (i >= 0)
         {
            char ch = text[i];
            short flags = text_flags[i];
            if (ch == quoteChar)
                break;
            // the first non-whitespace char before an '=' starts the attribute name
            if (expect == EXPECT_ASSIGNMENT)
             {
                if (!Character.isWhitespace(ch))
                 {
                    expect = EXPECT_ATTRIBUTE_NAME;
                }
            }
            // mark the name chars, and the '=' once the name is reached
            if (expect == EXPECT_ATTRIBUTE_NAME)
             {
                boolean check_maybe_expectation = true;
                // Example, walking back over "<a href = x>": the '=' sets ASSIGNMENT, the blank
                // before it is skipped, and 'f' switches to ATTRIBUTE_NAME and flags itself and
                // the '='. Then 'e', 'r' and 'h' are flagged, and the blank before 'h' ends the
                // name, so only "href" and "=" carry FLAG_ERROR.
                if (isIdentChar(ch))
                 {
                    expect = EXPECT_ATTRIBUTE_NAME;
                }
                else
                 {
                    check_maybe_expectation = false;
                    expect = EXPECT_NONE;
                }
                if (check_maybe_expectation)
                 {
                    if ((flags & FLAG_ERROR) == 0)
                     {
                        changed = true;
                        text_flags[i] |= FLAG_ERROR;
                    }
                    if (assignment_pos != -1)
                     {
                        if ((text_flags[assignment_pos] & FLAG_ERROR) == 0)
                         {
                            changed = true;
                            text_flags[assignment_pos] |= FLAG_ERROR;
                        }
                    }
                    assignment_pos = -1;
                }
            }
            // Every char outside a name loses FLAG_ERROR, which clears marks left by an earlier
            // scan; the '=' is cleared at its own step and flagged again once its name is reached.
            if (!(expect == EXPECT_ATTRIBUTE_NAME) && ((flags & FLAG_ERROR) != 0))
             {
                changed = true;
                text_flags[i] &= ~FLAG_ERROR;
            }
            // an '=' inside a tag but outside a quoted value precedes an attribute name
            if ((flags & FLAG_IN_TAG) == 0)
             {
                if ((flags & FLAG_IN_QUOTE) != 0)
                 {
                    if ((ch == '='))
                     {
                        assignment_pos = i;
                        expect = EXPECT_ASSIGNMENT;
                    }
                }
            }
            i--;
        }
        return changed;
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
     * Resets every entry to null colours and a plain font, then sets slots 16 to 19 and the
     * STYLE_* slots. It writes highlightItems rather than items, so items must be that same array,
     * as it is when getHLItems calls it.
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
        highlightItems[STYLE_KEYWORD].foreground = new Color(128, 128, 0);
        highlightItems[STYLE_STRING].foreground = new Color(0, 0, 255);
        highlightItems[STYLE_STRING].foreground = new Color(0, 128, 0);
        highlightItems[STYLE_KEYWORD].foreground = new Color(128, 128, 0);
        highlightItems[STYLE_COMMENT].foreground = new Color(128, 0, 128);
        highlightItems[STYLE_NUMBER].foreground = new Color(255, 0, 0);
    }

    /**
     * ASCII letters, digits and underscore only.
     */
    public boolean isIdentChar(char ch)
     {
        return ((ch == '_') || ((ch >= 'a') && (ch <= 'z'))) ||
                (((ch >= 'A') && (ch <= 'Z')) || ((ch >= '0') && (ch <= '9')));
    }

    /**
     * Returns the index of the first non-null table that holds s, or -1; mask is not used.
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
     * a to f in either case count only when parsingHexDigits is true.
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
