/*
 * Provides the shared scanner and style table for syntax highlighters. markTokens walks a
 * zero-terminated character buffer from a line start and tracks whether it is inside a block
 * comment, line comment, string or character literal, number or operator. It writes those flags
 * into the low six bits of a parallel marks array. Each call restores its starting state from the
 * mark just before start, asks the editor to repaint lines whose flags changed, and stops after
 * two unchanged non-empty lines unless a full pass is requested. getHLItems lazily builds the
 * style array through the overridable initStyles.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

// Abstract class with base-class syntax highlighting code for derived classes.
abstract public class AbstractHighlighter implements Highlighter {

    // Style indices
    public static final int STYLE_OLIVE_PRIMARY =    0;
    public static final int STYLE_OLIVE_SECONDARY =  1;
    public static final int STYLE_BLUE_PRIMARY =     2;
    public static final int STYLE_BLUE_SECONDARY =   3;
    public static final int STYLE_RED =              4;
    public static final int STYLE_GREEN =            5;
    public static final int STYLE_BOLD =             6;

    // Flag bitmasks
    public static final short FLAG_BLOCK_COMMENT =  0x01;
    public static final short FLAG_LINE_COMMENT =   0x02;
    public static final short FLAG_STRING =         0x04;
    public static final short FLAG_CHAR =           0x08;
    public static final short FLAG_NUMBER =         0x10;
    public static final short FLAG_OPERATOR =       0x20;
    /**
     * FLAG_MASK covers exactly the six flags above; markTokens rewrites only these bits of each
     * mark and keeps any higher bits as they were.
     */
    public static final short FLAG_MASK =           0x3F;

    // For operators
    public static boolean[] operatorChars = new boolean[128];
    {
        // The array is static but filled from an instance initializer, so it is populated when the
        // first highlighter is built; the check on ',' lets later constructions skip refilling.
        if (!operatorChars[','])
        {
            operatorChars[','] = true;
            operatorChars['.'] = true;
            operatorChars[';'] = true;
            operatorChars[':'] = true;
            operatorChars['?'] = true;
            operatorChars['!'] = true;
            operatorChars['~'] = true;
            operatorChars['^'] = true;
            operatorChars['|'] = true;
            operatorChars['&'] = true;
            operatorChars['%'] = true;
            operatorChars['+'] = true;
            operatorChars['-'] = true;
            operatorChars['*'] = true;
            operatorChars['/'] = true;
            operatorChars['='] = true;
            operatorChars['<'] = true;
            operatorChars['>'] = true;
            operatorChars['('] = true;
            operatorChars[')'] = true;
            operatorChars['{'] = true;
            operatorChars['}'] = true;
            operatorChars['['] = true;
            operatorChars[']'] = true;
        }
    }

    /**
     * Searched in order by tableIndexOf; null slots are skipped.
     */
    public Hashtable[] keywordTables;
    public TokenStyle[] styles;

    /**
     * chars must hold a 0 that ends the scan, and marks must cover every index scanned; end is
     * used only as the first row number passed to repaintRange, then incremented per line.
     */
    public void markTokens(EditorText editor,
        char[] chars, short[] marks, int start, int end, boolean full)
    {
        // Make sure styles exist
        getHLItems();

        // Get line separator character
        String lineSep = editor.getLineSeparator();
        char sepChar;
        // For a two-character separator such as "\r\n" the second character, '\n', is taken as the
        // line end.
        if (lineSep.length() == 2)
            sepChar = lineSep.charAt(1);
        else
            sepChar = lineSep.charAt(0);

        boolean inBlockComment = false;
        boolean inLineComment = false;
        boolean inString = false;
        boolean inChar = false;
        int numberLen = 0;
        // Starting at -100 keeps blockStart away from any i - 2 until a block comment opens.
        int blockStart = -100;

        // Restore state at start of line
        if (start > 0)
        {
            // Only block comment, string and char state carry over from the previous character; a
            // line comment always ends at a separator, so it is not restored.
            short prev = marks[start - 1];
            if ((prev & FLAG_BLOCK_COMMENT) != 0)
                inBlockComment = true;
            if ((prev & FLAG_STRING) != 0)
                inString = true;
            if ((prev & FLAG_CHAR) != 0)
                inChar = true;
        }

        char ch = 0, prevCh = 0;
        int i = start, repaintRow = end;
        // nonEmptyCount counts characters other than separator, tab and space on the current line;
        // stable counts consecutive unchanged non-empty lines.
        int nonEmptyCount = 0, stable = 0;
        boolean changed = false;

        while(true)
        {
            boolean isLiteral = false;
            boolean strStart = false;
            char prevPrev = prevCh;
            prevCh = ch;
            ch = chars[i];

            // EOF
            if (ch == 0)
                break;

            char next = chars[i + 1];
            short flags = marks[i];
            // oldState is what the previous scan wrote, kept for change detection; state starts
            // from the preserved higher bits only.
            short oldState = (short)(flags & FLAG_MASK);
            short state = (short)(flags & ~FLAG_MASK);

            if (ch != sepChar && ch != '\t' && ch != ' ')
                nonEmptyCount++;

            // Literals (char & string)
            if ((ch == '"' || ch == '\'') && !inLineComment && !inBlockComment)
            {
                if (ch == '"')
                {
                    // A quote opens a string only outside other literals and when not escaped;
                    // strStart stops the same quote from closing it further down.
                    if (prevCh != '\\' && !inString && !inChar)
                    {
                        inString = true;
                        strStart = true;
                    }
                }
                else if (prevCh != '\\' && !inChar && !inString)
                {
                    inChar = true;
                    isLiteral = true;
                }
            }

            // Comments
            else if (ch == '/' && !inString && !inChar)
            {
                // Line comment
                if (next == '/' && !inBlockComment)
                    inLineComment = true;

                // A '/' followed by '*' opens a block comment even if one is already open, and
                // blockStart records where.
                if (next == '*' && !inLineComment)
                {
                    inBlockComment = true;
                    blockStart = i;
                }
            }

            // Line terminator
            else if (ch == sepChar)
            {
                inLineComment = false;
                // A backslash just before the separator keeps an open string or char literal
                // running onto the next line.
                if (prevCh != '\\')
                    inString = inChar = false;
            }

            if (inBlockComment)
                state |= FLAG_BLOCK_COMMENT;
            if (inLineComment)
                state |= FLAG_LINE_COMMENT;
            if (inString)
                state |= FLAG_STRING;
            if (inChar)
                state |= FLAG_CHAR;

            // The number flag is recomputed for every character from the numberLen countdown.
            state &= ~FLAG_NUMBER;

            // Numbers: decimal or hex integer literals with an optional
            // l/L/f/F suffix
            if (numberLen == 0
                && (state & (FLAG_BLOCK_COMMENT | FLAG_LINE_COMMENT | FLAG_STRING | FLAG_CHAR)) == 0
                && isDecimalDigit(ch)
                && (i == 0 || !isIdentChar(prevCh)))
            {
                // Fetch the number length
                int j = i;
                // Traced examples: "0x1F;" gives j = i + 4 and numberLen 4; "12L " gives 3;
                // "12abc" resets j to i, so numberLen is 0 and nothing is marked; digits right
                // after an identifier character, as in x1, are skipped by the test above.
                boolean hex = false;
                boolean notANumber = false;
                char prevOfNextCh = chars[i + 1];

                // Special cases for a '0' followed by a non-digit
                if (ch == '0' && !isDecimalDigit(prevOfNextCh))
                {
                    // '0' followed by x or X needs a hex digit after it to count as a number;
                    // followed by any other identifier character it is not one.
                    if (isIdentChar(prevOfNextCh))
                    {
                        if (prevOfNextCh == 'x' || prevOfNextCh == 'X')
                        {
                            hex = true;
                            if (isDigitOrHex(chars[i + 2], hex))
                                j = i + 2;
                            else
                                notANumber = true;
                        }
                        else
                            notANumber = true;
                    }
                    else
                    {
                        // A lone 0
                        numberLen = 1;
                        // numberLen is set to 1 so the lone 0 is still marked, while notANumber
                        // skips the counting loop.
                        notANumber = true;
                    }
                }

                if (!notANumber)
                {
                    // Count characters for number
                    for (;isDigitOrHex(chars[j], hex); j++)
                        ;

                    // Check for l's / f's
                    char suffix = chars[j];
                    prevOfNextCh = chars[j + 1];
                    // An l/L/f/F suffix counts only if no identifier character follows it; any
                    // other identifier character right after the digits cancels the whole number.
                    if ((suffix == 'l' || suffix == 'L' || suffix == 'f' || suffix == 'F') &&
                        !isIdentChar(prevOfNextCh))
                        j++;
                    else if (isIdentChar(suffix))
                        j = i;

                    // Calc total number length
                    numberLen = j - i;
                }
            }

            // numberLen counts down by one per character, so each digit of the literal gets
            // FLAG_NUMBER in turn.
            if (numberLen > 0)
            {
                numberLen--;
                state |= FLAG_NUMBER;
            }

            // Operator marks apply only to ASCII characters outside comments, literals and
            // numbers.
            if (ch < 128 && (state & FLAG_MASK) == 0)
            {
                // Mark operator chars
                if (operatorChars[ch])
                    state |= FLAG_OPERATOR;
            }

            marks[i] = state;
            state &= FLAG_MASK;

            // Handle multi-line block comments
            if (ch == '/' && prevCh == '*' && blockStart != i - 2)
                inBlockComment = false;

            // Handle end of string / character literal
            if (prevCh != '\\' || prevPrev == '\\')
            {
                // A quote closes a literal when not escaped, or when the backslash before it is
                // itself escaped, as in "a\\". strStart and isLiteral keep the opening quote from
                // closing at once.
                if (ch == '"' && !strStart)
                    inString = false;
                if (ch == '\'' && !isLiteral)
                    inChar = false;
            }

            if (state != oldState)
                changed = true;

            // Handle EOL
            if (ch == sepChar)
            {
                marks[i] &= ~FLAG_LINE_COMMENT;

                // Only lines where some character's flags differ from the previous scan are
                // repainted.
                if (changed)
                    editor.repaintRange(repaintRow, start);

                start = i + 1;
                repaintRow++;

                // Count consecutive non-empty lines whose highlighting
                // did not change; stop after two of them unless full.
                if (nonEmptyCount > 0)
                {
                    // Whitespace-only lines neither raise nor reset stable.
                    if (!changed)
                        stable++;
                    else
                        stable = 0;
                }

                nonEmptyCount = 0;
                changed = false;
            }

            i++;

            // Once two non-empty lines in a row come out unchanged, later text is assumed
            // unaffected and the scan ends, unless full forces it on to the 0 terminator.
            if (full || stable <= 1)
                continue;
            else
                break;
        }
    }

    // Init all highlight style items
    public void initStyles(TokenStyle[] items)
    {
        // Every item is first reset to no colors and a plain font, so subclasses calling super get
        // a known base before adding their own settings.
        for (int i = 0; i < items.length; i++)
        {
            items[i].foreground = null;
            items[i].background = null;
            items[i].fontStyle = Font.PLAIN;
        }

        items[ITEM_SELECTION].foreground = new Color(0, 0, 0);
        items[ITEM_SELECTION].background = new Color(255, 255, 255);
        items[ITEM_CURRENT_LINE].foreground = new Color(255, 255, 255);
        items[ITEM_CURRENT_LINE].background = new Color(0, 0, 0);
        items[ITEM_MATCH].foreground = new Color(255, 255, 255);
        items[ITEM_MATCH].background = new Color(0, 0, 0);
        items[ITEM_CARET].foreground = new Color(255, 255, 255);
        items[ITEM_CARET].background = new Color(0, 0, 0);

        items[STYLE_OLIVE_PRIMARY].foreground =
            items[STYLE_OLIVE_SECONDARY].foreground = new Color(128, 128, 0);
        items[STYLE_BLUE_PRIMARY].foreground =
            items[STYLE_BLUE_SECONDARY].foreground = new Color(0, 0, 255);
        items[STYLE_RED].foreground = new Color(255, 0, 0);
        items[STYLE_GREEN].foreground = new Color(0, 128, 0);
    }

    // Init all highlighting items.
    public TokenStyle[] getHLItems()
    {
        // The array is built once and cached; markTokens calls this first so styles exist before
        // any scan.
        if (styles != null)
            return styles;

        styles = new TokenStyle[ITEM_COUNT];
        for (int i = 0; i < ITEM_COUNT; i++)
            styles[i] = new TokenStyle();
        initStyles(styles);

        return styles;
    }

    /**
     * Only ASCII letters, digits, '_' and '$' count; every other character returns false.
     */
    public boolean isIdentChar(char c)
    {
        if (c == '_' ||
            c >= 'a' && c <= 'z' ||
            c >= 'A' && c <= 'Z' ||
            c >= '0' && c <= '9' ||
            c == '$')
        {
            return true;
        }

        return false;
    }

    public int tableIndexOf(String token, int kwMask)
    {
        // Returns the index of the first non-null table holding token, or -1 when there are no
        // tables or no match.
        if (keywordTables == null)
            return -1;

        for (int i = 0; i < keywordTables.length; i++)
        {
            if (keywordTables[i] != null && keywordTables[i].containsKey(token))
                return i;
        }
        return -1;
    }

    public static boolean isDecimalDigit(char c)
    {
        if (c >= '0' && c <= '9')
            return true;
        else
            return false;
    }

    /**
     * With hex false only 0-9 pass; with hex true a-f and A-F also pass.
     */
    public static boolean isDigitOrHex(char c, boolean hex)
    {
        if (c >= '0' && c <= '9')
            return true;
        else if (!hex)
            return false;

        if (c >= 'a' && c <= 'f')
            return true;
        else if (c >= 'A' && c <= 'F')
            return true;

        return false;
    }

    public abstract int kwMask();
    public int getMask() { return 0xF; }
}
