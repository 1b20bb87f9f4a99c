package unnamed;

import java.util.Hashtable;

import com.cyrenia.together.impl.ask.common.ControlTable;
import com.cyrenia.together.impl.ask.common.Scaner;
import com.cyrenia.together.impl.ask.common.State;

/**
 * Scanner table of Delphi (Object Pascal) units, in the token kinds AskParser reads: blanks (0),
 * line ends (1), end of text (4), names (9, AskNameToken), strings (10: '...' with '' for a quote),
 * numbers (12, also $hex), comments (16: "//" to the line end, "{...}" and "(*...*)"), '=' (46),
 * '.' (56), ',' (58), ';' (59), ':' (61), '(' (63), ')' (64), '[' (65), ']' (66), '#' (69), any
 * other character (KIND_SYMBOL, ":=" too) and the reserved words of KEYWORD_KINDS, in any case,
 * as tokens of their keyword code keeping their own spelling.
 */
public class TokenRules extends ControlTable {
    public static final int KIND_BLANK = 0;
    public static final int KIND_NEWLINE = 1;
    public static final int KIND_EOF = 4;
    public static final int KIND_NAME = 9;
    public static final int KIND_STRING = 10;
    public static final int KIND_NUMBER = 12;
    public static final int KIND_COMMENT = 16;
    /** A block comment; its token is a comment of kind 16 like a line comment. */
    public static final int KIND_BLOCK_COMMENT = 17;
    public static final int KIND_EQUAL = 46;
    public static final int KIND_DOT = 56;
    public static final int KIND_COMMA = 58;
    public static final int KIND_SEMICOLON = 59;
    public static final int KIND_COLON = 61;
    public static final int KIND_LPAREN = 63;
    public static final int KIND_RPAREN = 64;
    public static final int KIND_LBRACKET = 65;
    public static final int KIND_RBRACKET = 66;
    public static final int KIND_HASH = 69;
    public static final int KIND_SYMBOL = 70;

    /**
     * The reserved words and the code AskParser reads each by (DelphiUnit and CodeBuilder write
     * 101, 103, 104, 109, 110, 112, 113, 143, 144, 157 the same way). Where the parser handles
     * several codes alike, the words of that group share its codes: the sections it skips
     * (105, 106 one statement; 107 like const), the ends of a block list (145, 146), the block
     * openers counted against "end" (174, 175), the directives of a virtual method (155, 176,
     * 178, and 179 with its argument), the exclusive ones (147, 148, and 149 with its argument),
     * the calling conventions (150 to 154) and the visibilities (158/159 public, 160 protected,
     * 161 private, 162 without modifier).
     */
    public static final Object[][] KEYWORD_KINDS = {
        {"unit", new Integer(101)},
        {"uses", new Integer(103)},
        {"implementation", new Integer(104)},
        {"label", new Integer(105)},
        {"exports", new Integer(106)},
        {"resourcestring", new Integer(107)},
        {"threadvar", new Integer(107)},
        {"const", new Integer(108)},
        {"type", new Integer(109)},
        {"class", new Integer(110)},
        {"var", new Integer(111)},
        {"function", new Integer(112)},
        {"procedure", new Integer(113)},
        {"of", new Integer(135)},
        {"constructor", new Integer(140)},
        {"destructor", new Integer(141)},
        {"property", new Integer(142)},
        {"begin", new Integer(143)},
        {"end", new Integer(144)},
        {"initialization", new Integer(145)},
        {"finalization", new Integer(146)},
        {"abstract", new Integer(147)},
        {"forward", new Integer(148)},
        {"external", new Integer(149)},
        {"register", new Integer(150)},
        {"pascal", new Integer(151)},
        {"cdecl", new Integer(152)},
        {"stdcall", new Integer(153)},
        {"safecall", new Integer(154)},
        {"virtual", new Integer(155)},
        {"out", new Integer(156)},
        {"interface", new Integer(157)},
        {"public", new Integer(158)},
        {"published", new Integer(159)},
        {"protected", new Integer(160)},
        {"private", new Integer(161)},
        {"automated", new Integer(162)},
        {"case", new Integer(174)},
        {"try", new Integer(175)},
        {"asm", new Integer(175)},
        {"dynamic", new Integer(176)},
        {"dispinterface", new Integer(177)},
        {"override", new Integer(178)},
        {"message", new Integer(179)}
    };

    /** KEYWORD_KINDS by word. */
    public static Hashtable keywords = new Hashtable();

    static {
        for (int i = 0; i < KEYWORD_KINDS.length; i++)
            keywords.put(KEYWORD_KINDS[i][0], KEYWORD_KINDS[i][1]);
    }

    // states
    public static final int JUMP_INIT = 0;
    public static final int JUMP_BLANK = 1;
    public static final int JUMP_CR = 2;
    public static final int JUMP_WORD = 3;
    public static final int JUMP_NUMBER = 4;
    public static final int JUMP_STRING = 5;     // inside '...'
    public static final int JUMP_STRQ = 6;       // after a quote inside a string
    public static final int JUMP_SLASH = 7;
    public static final int JUMP_LINECOMMENT = 8;
    public static final int JUMP_BRACE = 9;      // inside {...}
    public static final int JUMP_PAREN = 10;     // after '('
    public static final int JUMP_STARCOMMENT = 11;
    public static final int JUMP_STAR = 12;      // after '*' inside (*...*)
    public static final int JUMP_COLON = 13;
    public static final int JUMP_END = 14;
    public static final int JUMP_NUM = 15;

    // character classes
    public static final int MAP_EOF = 0;
    public static final int MAP_NEWLINE = 1;
    public static final int MAP_RETURN = 2;
    public static final int MAP_BLANK = 3;
    public static final int MAP_LETTER = 4;
    public static final int MAP_DIGIT = 5;
    public static final int MAP_QUOTE = 6;
    public static final int MAP_SLASH = 7;
    public static final int MAP_STAR = 8;
    public static final int MAP_LBRACE = 9;
    public static final int MAP_RBRACE = 10;
    public static final int MAP_LPAREN = 11;
    public static final int MAP_RPAREN = 12;
    public static final int MAP_COLON = 13;
    public static final int MAP_EQUAL = 14;
    public static final int MAP_DOLLAR = 15;
    public static final int MAP_DOT = 16;
    public static final int MAP_SINGLE = 17;   // one-character tokens with a kind of their own
    public static final int MAP_OTHER = 18;
    public static final int MAP_NUM = 19;

    public int[] char2class = new int[256];

    /** The step of each MAP_SINGLE character between tokens: a token of its own kind. */
    public State[] singleState = new State[256];

    public TokenRules() {
        for (int c = 0; c < 256; c++) {
            if (c == 0)
                char2class[c] = MAP_EOF;
            else if (c == '\n')
                char2class[c] = MAP_NEWLINE;
            else if (c == '\r')
                char2class[c] = MAP_RETURN;
            else if (c == ' ' || c == '\t' || c == '\f')
                char2class[c] = MAP_BLANK;
            else if (Character.isLetter((char) c) || c == '_')
                char2class[c] = MAP_LETTER;
            else if (c >= '0' && c <= '9')
                char2class[c] = MAP_DIGIT;
            else if (c == '\'')
                char2class[c] = MAP_QUOTE;
            else if (c == '/')
                char2class[c] = MAP_SLASH;
            else if (c == '*')
                char2class[c] = MAP_STAR;
            else if (c == '{')
                char2class[c] = MAP_LBRACE;
            else if (c == '}')
                char2class[c] = MAP_RBRACE;
            else if (c == '(')
                char2class[c] = MAP_LPAREN;
            else if (c == ')')
                char2class[c] = MAP_RPAREN;
            else if (c == ':')
                char2class[c] = MAP_COLON;
            else if (c == '=')
                char2class[c] = MAP_EQUAL;
            else if (c == '$')
                char2class[c] = MAP_DOLLAR;
            else if (c == '.')
                char2class[c] = MAP_DOT;
            else
                char2class[c] = MAP_OTHER;
        }
        single(',', KIND_COMMA);
        single(';', KIND_SEMICOLON);
        single('[', KIND_LBRACKET);
        single(']', KIND_RBRACKET);
        single('#', KIND_HASH);

        table = new State[JUMP_NUM][MAP_NUM];
        for (int m = 0; m < MAP_NUM; m++) {
            table[JUMP_INIT][m] = new State(Scaner.JACT_TOKEN2, JUMP_INIT, KIND_SYMBOL);
            table[JUMP_BLANK][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_BLANK);
            // a lone "\r" is a line end of its own
            table[JUMP_CR][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_NEWLINE);
            table[JUMP_WORD][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_NAME);
            table[JUMP_NUMBER][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_NUMBER);
            table[JUMP_STRING][m] = new State(Scaner.JACT_SKIPTOKEN, JUMP_STRING);
            table[JUMP_STRQ][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_STRING);
            // a '/' that opens no comment is a symbol of its own
            table[JUMP_SLASH][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_SYMBOL);
            table[JUMP_LINECOMMENT][m] = new State(Scaner.JACT_SKIPTOKEN, JUMP_LINECOMMENT);
            table[JUMP_BRACE][m] = new State(Scaner.JACT_SKIPTOKEN, JUMP_BRACE);
            // a '(' that opens no comment is the parenthesis
            table[JUMP_PAREN][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_LPAREN);
            table[JUMP_STARCOMMENT][m] = new State(Scaner.JACT_SKIPTOKEN, JUMP_STARCOMMENT);
            table[JUMP_STAR][m] = new State(Scaner.JACT_SKIPTOKEN, JUMP_STARCOMMENT);
            table[JUMP_COLON][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_COLON);
            table[JUMP_END][m] = new State(Scaner.JACT_EOF, JUMP_END);
        }
        // between tokens
        table[JUMP_INIT][MAP_EOF] = new State(Scaner.JACT_TOKEN1, JUMP_END, KIND_EOF);
        table[JUMP_INIT][MAP_NEWLINE] = new State(Scaner.JACT_TOKEN2, JUMP_INIT, KIND_NEWLINE);
        table[JUMP_INIT][MAP_RETURN] = new State(Scaner.JACT_BEGINTOKEN, JUMP_CR);
        table[JUMP_INIT][MAP_BLANK] = new State(Scaner.JACT_BEGINTOKEN, JUMP_BLANK);
        table[JUMP_INIT][MAP_LETTER] = new State(Scaner.JACT_BEGINTOKEN, JUMP_WORD);
        table[JUMP_INIT][MAP_DIGIT] = new State(Scaner.JACT_BEGINTOKEN, JUMP_NUMBER);
        table[JUMP_INIT][MAP_DOLLAR] = new State(Scaner.JACT_BEGINTOKEN, JUMP_NUMBER);
        table[JUMP_INIT][MAP_QUOTE] = new State(Scaner.JACT_BEGINTOKEN, JUMP_STRING);
        table[JUMP_INIT][MAP_SLASH] = new State(Scaner.JACT_BEGINTOKEN, JUMP_SLASH);
        table[JUMP_INIT][MAP_LBRACE] = new State(Scaner.JACT_BEGINTOKEN, JUMP_BRACE);
        table[JUMP_INIT][MAP_LPAREN] = new State(Scaner.JACT_BEGINTOKEN, JUMP_PAREN);
        table[JUMP_INIT][MAP_RPAREN] = new State(Scaner.JACT_TOKEN2, JUMP_INIT, KIND_RPAREN);
        table[JUMP_INIT][MAP_COLON] = new State(Scaner.JACT_BEGINTOKEN, JUMP_COLON);
        table[JUMP_INIT][MAP_EQUAL] = new State(Scaner.JACT_TOKEN2, JUMP_INIT, KIND_EQUAL);
        table[JUMP_INIT][MAP_DOT] = new State(Scaner.JACT_TOKEN2, JUMP_INIT, KIND_DOT);
        table[JUMP_CR][MAP_NEWLINE] = new State(Scaner.JACT_TOKEN, JUMP_INIT, KIND_NEWLINE);
        table[JUMP_BLANK][MAP_BLANK] = new State(Scaner.JACT_SKIPTOKEN, JUMP_BLANK);
        // names hold letters, digits and '_'; numbers take digits, letters (exponents, hex) and '.'
        table[JUMP_WORD][MAP_LETTER] = new State(Scaner.JACT_SKIPTOKEN, JUMP_WORD);
        table[JUMP_WORD][MAP_DIGIT] = new State(Scaner.JACT_SKIPTOKEN, JUMP_WORD);
        table[JUMP_NUMBER][MAP_DIGIT] = new State(Scaner.JACT_SKIPTOKEN, JUMP_NUMBER);
        table[JUMP_NUMBER][MAP_LETTER] = new State(Scaner.JACT_SKIPTOKEN, JUMP_NUMBER);
        table[JUMP_NUMBER][MAP_DOT] = new State(Scaner.JACT_SKIPTOKEN, JUMP_NUMBER);
        // a doubled quote stays inside the string; an unclosed string ends with its line
        table[JUMP_STRING][MAP_QUOTE] = new State(Scaner.JACT_SKIPTOKEN, JUMP_STRQ);
        table[JUMP_STRQ][MAP_QUOTE] = new State(Scaner.JACT_SKIPTOKEN, JUMP_STRING);
        int[] lineEnds = {MAP_EOF, MAP_NEWLINE, MAP_RETURN};
        for (int i = 0; i < lineEnds.length; i++) {
            table[JUMP_STRING][lineEnds[i]] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_STRING);
            // a line comment ends before its line end
            table[JUMP_LINECOMMENT][lineEnds[i]] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_COMMENT);
        }
        // comments: "//" to the line end, "{" to "}", "(*" to "*)" (an unclosed one to the end of
        // the text)
        table[JUMP_SLASH][MAP_SLASH] = new State(Scaner.JACT_SKIPTOKEN, JUMP_LINECOMMENT);
        table[JUMP_BRACE][MAP_RBRACE] = new State(Scaner.JACT_TOKEN, JUMP_INIT, KIND_BLOCK_COMMENT);
        table[JUMP_BRACE][MAP_EOF] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_BLOCK_COMMENT);
        table[JUMP_PAREN][MAP_STAR] = new State(Scaner.JACT_SKIPTOKEN, JUMP_STARCOMMENT);
        table[JUMP_STARCOMMENT][MAP_STAR] = new State(Scaner.JACT_SKIPTOKEN, JUMP_STAR);
        table[JUMP_STARCOMMENT][MAP_EOF] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_BLOCK_COMMENT);
        table[JUMP_STAR][MAP_STAR] = new State(Scaner.JACT_SKIPTOKEN, JUMP_STAR);
        table[JUMP_STAR][MAP_RPAREN] = new State(Scaner.JACT_TOKEN, JUMP_INIT, KIND_BLOCK_COMMENT);
        table[JUMP_STAR][MAP_EOF] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_BLOCK_COMMENT);
        // ":=" is the assignment, a lone ':' the colon of declarations
        table[JUMP_COLON][MAP_EQUAL] = new State(Scaner.JACT_TOKEN, JUMP_INIT, KIND_SYMBOL);
    }

    /** Makes c a one-character token of the given kind. */
    private void single(char c, int kind) {
        char2class[c] = MAP_SINGLE;
        singleState[c] = new State(Scaner.JACT_TOKEN2, JUMP_INIT, kind);
    }

    public int getInitJump() {
        return JUMP_INIT;
    }

    public State getState(int startJump, char ch) {
        if (startJump == JUMP_INIT && char2class[ch] == MAP_SINGLE)
            return singleState[ch];
        return table[startJump][char2class[ch]];
    }

    /** The keyword code of the word, in any case, or -1. */
    public static int keywordKind(char[] buf, int start, int len) {
        Integer kind = (Integer) keywords.get(new String(buf, start, len).toLowerCase());
        return kind == null ? -1 : kind.intValue();
    }

    public ParseNode makeToken(char[] buf, int start, int len, int kind) {
        switch (kind) {
        case KIND_EOF:
            return new EofToken();
        case KIND_NEWLINE:
            if (len == 2)
                return new EndMarker(EndMarker.CRLF);
            return new EndMarker(buf[start] == '\r' ? EndMarker.CR : EndMarker.LF);
        case KIND_NAME: {
            int keyword = keywordKind(buf, start, len);
            if (keyword < 0)
                return new AskNameToken(buf, start, len);
            ParseNode node = TextBlock.create(buf, start, len);
            node.setKind(keyword);
            return node;
        }
        case KIND_STRING:
            return new StringConstToken(buf, start, len);
        case KIND_NUMBER:
            return new AskLiteral(buf, start, len);
        case KIND_COMMENT:
            return new LineComment(buf, start, len);
        case KIND_BLOCK_COMMENT:
            return new BlockComment(buf, start, len);
        case KIND_EQUAL:
        case KIND_DOT:
        case KIND_COMMA:
        case KIND_SEMICOLON:
        case KIND_COLON:
        case KIND_LPAREN:
        case KIND_RPAREN:
        case KIND_LBRACKET:
        case KIND_RBRACKET:
        case KIND_HASH:
            return new AskOperatorToken(kind);
        default:
            ParseNode node = TextBlock.create(buf, start, len);
            node.setKind(kind);
            return node;
        }
    }
}
