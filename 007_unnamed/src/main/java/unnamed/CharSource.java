/*
 * Sets up the scanner's lookup tables once, in the constructor: a map from each character to its
 * class, and a table that gives the next step for each state and class. getInitJump gives the
 * state a token starts in, and getState gives the step for a character. makeToken then turns each
 * finished span of characters into a parse node of its kind. Keywords are not states of the table:
 * a word is scanned as a plain name, and makeToken checks it against VbKeywords afterwards. Every
 * table cell first gets its state's default step, and later assignments overwrite single cells, so
 * a class a state does not name takes that default.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.ControlTable;
import com.cyrenia.together.impl.ask.common.Scaner;
import com.cyrenia.together.impl.ask.common.State;

/**
 * Scanner table of Visual Basic sources, in the token kinds VbSourceParser reads: blanks (0), line
 * ends (1), line continuations (3: a "_" at the end of a line, with its line end), end of text
 * (4), names (9), string constants (10: "..." with "" for a quote), numbers (12), comments (16:
 * from an apostrophe to the end of the line), '*' (32), '=' (46), '.' (56), ',' (58), '(' (63),
 * ')' (64), any other character (KIND_SYMBOL), and the keywords: a word VbKeywords knows, in any
 * case, becomes a token of its keyword code, keeping its own spelling.
 */
public class CharSource extends ControlTable {
    /**
     * The kind numbers are the ones VbSourceParser reads, so they cannot be renumbered here alone.
     */
    public static final int KIND_BLANK = 0;
    public static final int KIND_NEWLINE = 1;
    public static final int KIND_CONTINUATION = 3;
    public static final int KIND_EOF = 4;
    public static final int KIND_NAME = 9;
    public static final int KIND_STRING = 10;
    public static final int KIND_NUMBER = 12;
    public static final int KIND_COMMENT = 16;
    public static final int KIND_STAR = 32;
    public static final int KIND_EQUAL = 46;
    public static final int KIND_DOT = 56;
    public static final int KIND_COMMA = 58;
    public static final int KIND_LPAREN = 63;
    public static final int KIND_RPAREN = 64;
    /**
     * Kind of any character that has no class of its own, and of a lone '_' that is not followed
     * by a name character, a blank or a line end.
     */
    public static final int KIND_SYMBOL = 70;

    // states
    public static final int JUMP_INIT = 0;      // between tokens
    /**
     * State for a run of blanks, tabs and form feeds.
     */
    public static final int JUMP_BLANK = 1;
    public static final int JUMP_CR = 2;        // after a "\r"
    /**
     * State for a name, including one that starts with '_'.
     */
    public static final int JUMP_WORD = 3;
    public static final int JUMP_NUMBER = 4;
    public static final int JUMP_STRING = 5;    // inside "..."
    public static final int JUMP_STRQ = 6;      // after a '"' inside a string
    public static final int JUMP_COMMENT = 7;
    /**
     * State after a "\r" inside a comment.
     */
    public static final int JUMP_COMMENTCR = 8;
    public static final int JUMP_UNDER = 9;     // after a '_' that starts a token
    public static final int JUMP_CONT = 10;     // blanks after a continuation '_'
    /**
     * State after a "\r" that follows a continuation '_'.
     */
    public static final int JUMP_CONTCR = 11;
    /**
     * Once this state is reached, every character gives the end action and the state stays the
     * same.
     */
    public static final int JUMP_END = 12;
    /**
     * Count of states, used as the first size of table; it is not a state, and it must grow with
     * any state that is added.
     */
    public static final int JUMP_NUM = 13;

    // character classes
    public static final int MAP_EOF = 0;
    public static final int MAP_NEWLINE = 1;
    public static final int MAP_RETURN = 2;
    public static final int MAP_BLANK = 3;
    public static final int MAP_APOS = 4;
    public static final int MAP_QUOTE = 5;
    public static final int MAP_DIGIT = 6;
    /**
     * MAP_LETTER covers every code up to 255 that Character.isLetter accepts, so Latin-1 letters
     * such as 'é' count, and '$' counts too: "a$b" scans as one name.
     */
    public static final int MAP_LETTER = 7;
    public static final int MAP_UNDERSCORE = 8;
    public static final int MAP_DOT = 9;
    public static final int MAP_COMMA = 10;
    public static final int MAP_LPAREN = 11;
    public static final int MAP_RPAREN = 12;
    public static final int MAP_EQUAL = 13;
    public static final int MAP_STAR = 14;
    public static final int MAP_OTHER = 15;
    /**
     * Count of classes, used as the second size of table; it is not a class.
     */
    public static final int MAP_NUM = 16;

    /**
     * Class of each character code from 0 to 255, filled once by the constructor; getState looks
     * characters up here.
     */
    public int[] char2class = new int[256];

    /**
     * The class map is filled before the table, because the table is indexed by these classes.
     */
    public CharSource() {
        for (int c = 0; c < 256; c++) {
            // A NUL character falls in the same class as the end of text.
            if (c == 0)
                char2class[c] = MAP_EOF;
            else if (c == '\n')
                char2class[c] = MAP_NEWLINE;
            else if (c == '\r')
                char2class[c] = MAP_RETURN;
            else if (c == ' ' || c == '\t' || c == '\f')
                char2class[c] = MAP_BLANK;
            else if (c == '\'')
                char2class[c] = MAP_APOS;
            else if (c == '"')
                char2class[c] = MAP_QUOTE;
            else if (c >= '0' && c <= '9')
                char2class[c] = MAP_DIGIT;
            else if (Character.isLetter((char) c) || c == '$')
                char2class[c] = MAP_LETTER;
            else if (c == '_')
                char2class[c] = MAP_UNDERSCORE;
            else if (c == '.')
                char2class[c] = MAP_DOT;
            else if (c == ',')
                char2class[c] = MAP_COMMA;
            else if (c == '(')
                char2class[c] = MAP_LPAREN;
            else if (c == ')')
                char2class[c] = MAP_RPAREN;
            else if (c == '=')
                char2class[c] = MAP_EQUAL;
            else if (c == '*')
                char2class[c] = MAP_STAR;
            else
                char2class[c] = MAP_OTHER;
        }
        // One row of MAP_NUM cells per state; the defaults must be written before the specific
        // transitions, which overwrite them.
        table = new State[JUMP_NUM][MAP_NUM];
        for (int m = 0; m < MAP_NUM; m++) {
            // In the start state only MAP_OTHER keeps this default, because all other classes are
            // overwritten below; so a character such as '+' becomes a one-character symbol.
            table[JUMP_INIT][m] = new State(Scaner.JACT_TOKEN2, JUMP_INIT, KIND_SYMBOL);
            // A run of blanks ends at the first character that is not a blank, whatever its class.
            table[JUMP_BLANK][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_BLANK);
            // a lone "\r" is a line end of its own
            table[JUMP_CR][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_NEWLINE);
            // A name ends at the first character that is not a letter, digit or '_'.
            table[JUMP_WORD][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_NAME);
            // A number ends at the first character that is not a digit, '.' or letter.
            table[JUMP_NUMBER][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_NUMBER);
            // Inside a string every character is taken, except a quote and the line ends, which
            // are overwritten below.
            table[JUMP_STRING][m] = new State(Scaner.JACT_SKIPTOKEN, JUMP_STRING);
            // A quote followed by anything but a second quote closes the string: in "a""b" the
            // inner pair goes back into the string, and the last quote ends it.
            table[JUMP_STRQ][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_STRING);
            table[JUMP_COMMENT][m] = new State(Scaner.JACT_SKIPTOKEN, JUMP_COMMENT);
            // A "\r" in a comment that is not followed by "\n" still ends the comment.
            table[JUMP_COMMENTCR][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_COMMENT);
            table[JUMP_UNDER][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_SYMBOL);
            // a '_' followed by anything but the line end still joins the lines
            table[JUMP_CONT][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_CONTINUATION);
            // After "_ \r", any character other than "\n" still yields the continuation token.
            table[JUMP_CONTCR][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_CONTINUATION);
            table[JUMP_END][m] = new State(Scaner.JACT_EOF, JUMP_END);
        }
        // between tokens
        table[JUMP_INIT][MAP_EOF] = new State(Scaner.JACT_TOKEN1, JUMP_END, KIND_EOF);
        // A lone "\n" is a one-character newline token, which makeToken turns into EndMarker.LF.
        table[JUMP_INIT][MAP_NEWLINE] = new State(Scaner.JACT_TOKEN2, JUMP_INIT, KIND_NEWLINE);
        // A "\r" waits in JUMP_CR to see whether a "\n" follows.
        table[JUMP_INIT][MAP_RETURN] = new State(Scaner.JACT_BEGINTOKEN, JUMP_CR);
        table[JUMP_INIT][MAP_BLANK] = new State(Scaner.JACT_BEGINTOKEN, JUMP_BLANK);
        table[JUMP_INIT][MAP_APOS] = new State(Scaner.JACT_BEGINTOKEN, JUMP_COMMENT);
        // The opening quote is the first character of the string token.
        table[JUMP_INIT][MAP_QUOTE] = new State(Scaner.JACT_BEGINTOKEN, JUMP_STRING);
        table[JUMP_INIT][MAP_DIGIT] = new State(Scaner.JACT_BEGINTOKEN, JUMP_NUMBER);
        table[JUMP_INIT][MAP_LETTER] = new State(Scaner.JACT_BEGINTOKEN, JUMP_WORD);
        table[JUMP_INIT][MAP_UNDERSCORE] = new State(Scaner.JACT_BEGINTOKEN, JUMP_UNDER);
        // The six punctuation characters become one-character tokens at once, without a state of
        // their own.
        table[JUMP_INIT][MAP_DOT] = new State(Scaner.JACT_TOKEN2, JUMP_INIT, KIND_DOT);
        table[JUMP_INIT][MAP_COMMA] = new State(Scaner.JACT_TOKEN2, JUMP_INIT, KIND_COMMA);
        table[JUMP_INIT][MAP_LPAREN] = new State(Scaner.JACT_TOKEN2, JUMP_INIT, KIND_LPAREN);
        table[JUMP_INIT][MAP_RPAREN] = new State(Scaner.JACT_TOKEN2, JUMP_INIT, KIND_RPAREN);
        table[JUMP_INIT][MAP_EQUAL] = new State(Scaner.JACT_TOKEN2, JUMP_INIT, KIND_EQUAL);
        table[JUMP_INIT][MAP_STAR] = new State(Scaner.JACT_TOKEN2, JUMP_INIT, KIND_STAR);
        table[JUMP_BLANK][MAP_BLANK] = new State(Scaner.JACT_SKIPTOKEN, JUMP_BLANK);
        // "\r\n" becomes one newline token of two characters, which makeToken turns into
        // EndMarker.CRLF.
        table[JUMP_CR][MAP_NEWLINE] = new State(Scaner.JACT_TOKEN, JUMP_INIT, KIND_NEWLINE);
        // names hold letters, digits and '_'; numbers take digits, '.', exponents and type suffixes
        table[JUMP_WORD][MAP_LETTER] = new State(Scaner.JACT_SKIPTOKEN, JUMP_WORD);
        // Digits continue a name, so "x1" is one name; "1x" starts as a number instead, because
        // JUMP_NUMBER takes letters.
        table[JUMP_WORD][MAP_DIGIT] = new State(Scaner.JACT_SKIPTOKEN, JUMP_WORD);
        table[JUMP_WORD][MAP_UNDERSCORE] = new State(Scaner.JACT_SKIPTOKEN, JUMP_WORD);
        table[JUMP_NUMBER][MAP_DIGIT] = new State(Scaner.JACT_SKIPTOKEN, JUMP_NUMBER);
        table[JUMP_NUMBER][MAP_DOT] = new State(Scaner.JACT_SKIPTOKEN, JUMP_NUMBER);
        // Letters continue a number, so "1.5e3" is one number token, and so is "12abc".
        table[JUMP_NUMBER][MAP_LETTER] = new State(Scaner.JACT_SKIPTOKEN, JUMP_NUMBER);
        // a doubled quote stays inside the string; an unclosed string ends with its line
        table[JUMP_STRING][MAP_QUOTE] = new State(Scaner.JACT_SKIPTOKEN, JUMP_STRQ);
        // A second quote right after a quote goes back into the string.
        table[JUMP_STRQ][MAP_QUOTE] = new State(Scaner.JACT_SKIPTOKEN, JUMP_STRING);
        // a comment takes its line end with it
        table[JUMP_COMMENT][MAP_NEWLINE] = new State(Scaner.JACT_TOKEN, JUMP_INIT, KIND_COMMENT);
        // A "\r" in a comment waits in JUMP_COMMENTCR, so that "\r\n" ends up in the comment as a
        // whole.
        table[JUMP_COMMENT][MAP_RETURN] = new State(Scaner.JACT_SKIPTOKEN, JUMP_COMMENTCR);
        table[JUMP_COMMENTCR][MAP_NEWLINE] = new State(Scaner.JACT_TOKEN, JUMP_INIT, KIND_COMMENT);
        // "_" starting a name, or a line continuation
        table[JUMP_UNDER][MAP_LETTER] = new State(Scaner.JACT_SKIPTOKEN, JUMP_WORD);
        // "_1" and "__" go on as names, just like "_x".
        table[JUMP_UNDER][MAP_DIGIT] = new State(Scaner.JACT_SKIPTOKEN, JUMP_WORD);
        table[JUMP_UNDER][MAP_UNDERSCORE] = new State(Scaner.JACT_SKIPTOKEN, JUMP_WORD);
        // The three classes that end a line: end of text, "\n" and "\r". An open string closes on
        // any of them, and a '_' right before any of them goes to the continuation state.
        int[] lineEnds = {MAP_EOF, MAP_NEWLINE, MAP_RETURN};
        for (int i = 0; i < lineEnds.length; i++) {
            table[JUMP_STRING][lineEnds[i]] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_STRING);
            table[JUMP_UNDER][lineEnds[i]] = new State(Scaner.JACT_WAIT, JUMP_CONT);
        }
        // A comment that reaches the end of text is still a comment token; this overwrites the
        // skip default of JUMP_COMMENT.
        table[JUMP_COMMENT][MAP_EOF] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_COMMENT);
        // Blanks between the '_' and the line end are absorbed into the continuation token.
        table[JUMP_UNDER][MAP_BLANK] = new State(Scaner.JACT_SKIPTOKEN, JUMP_CONT);
        table[JUMP_CONT][MAP_BLANK] = new State(Scaner.JACT_SKIPTOKEN, JUMP_CONT);
        // The continuation token takes the "\n", so the two lines join without a newline token
        // between them.
        table[JUMP_CONT][MAP_NEWLINE] = new State(Scaner.JACT_TOKEN, JUMP_INIT, KIND_CONTINUATION);
        table[JUMP_CONT][MAP_RETURN] = new State(Scaner.JACT_SKIPTOKEN, JUMP_CONTCR);
        // Same as above for a "\r\n" line end.
        table[JUMP_CONTCR][MAP_NEWLINE] = new State(Scaner.JACT_TOKEN, JUMP_INIT, KIND_CONTINUATION);
    }

    /**
     * The start state is also the state every finished token returns to.
     */
    public int getInitJump() {
        return JUMP_INIT;
    }

    /**
     * Looks up the class of ch, then the cell for the current state in that class; the State it
     * returns gives the action, the next state and the kind.
     */
    public State getState(int startJump, char ch) {
        return table[startJump][char2class[ch]];
    }

    /** The keyword code of the word, or -1; VB keywords are matched in any case. */
    public static int keywordKind(char[] buf, int start, int len) {
        // Checks the entries of VbKeywords.KEYWORD_CHARS in order; the first entry that matches
        // decides the code.
        char[][] keywords = VbKeywords.KEYWORD_CHARS;
        next:
        for (int i = 0; i < keywords.length; i++) {
            // A word matches only an entry of the same length, never the prefix of a longer entry.
            if (keywords[i].length != len)
                continue;
            for (int j = 0; j < len; j++) {
                // Both sides are lowercased, so a word "ABC" would match an entry "abc".
                if (Character.toLowerCase(keywords[i][j]) != Character.toLowerCase(buf[start + j]))
                    continue next;
            }
            // Codes follow the order of the table, starting at KW_DIM: the entry at index 2 gives
            // KW_DIM + 2, so KEYWORD_CHARS and the keyword codes must stay in the same order.
            return VbKeywords.KW_DIM + i;
        }
        return -1;
    }

    public ParseNode makeToken(char[] buf, int start, int len, int kind) {
        switch (kind) {
        case KIND_EOF:
            return new EofToken();
        case KIND_NEWLINE:
            // A newline of length 2 can only be "\r\n" from JUMP_CR; a newline of length 1 is "\r"
            // or "\n", told apart by its first character.
            if (len == 2)
                return new EndMarker(EndMarker.CRLF);
            return new EndMarker(buf[start] == '\r' ? EndMarker.CR : EndMarker.LF);
        case KIND_COMMENT:
            // The span of a comment token includes the line end it took.
            return new ApostropheCommentLine(buf, start, len);
        case KIND_STRING:
            return new StringConstToken(buf, start, len);
        case KIND_NUMBER:
            return new AskLiteral(buf, start, len);
        case KIND_NAME: {
            // Only names are checked for keywords, including names that start with '_'.
            int keyword = keywordKind(buf, start, len);
            if (keyword < 0)
                return new AskNameToken(buf, start, len);
            // A keyword becomes a TextBlock with the keyword code as its kind, so its text keeps
            // the spelling found in the source.
            ParseNode node = TextBlock.create(buf, start, len);
            node.setKind(keyword);
            return node;
        }
        default:
            // Blanks, continuations, punctuation and symbols become TextBlocks that carry the kind
            // number itself.
            ParseNode node = TextBlock.create(buf, start, len);
            node.setKind(kind);
            return node;
        }
    }
}
