package unnamed;

import com.cyrenia.together.impl.ask.common.ControlTable;
import com.cyrenia.together.impl.ask.common.Scaner;
import com.cyrenia.together.impl.ask.common.State;

/**
 * Scanner table of IDL sources, in the token kinds IdlParser reads: blanks (0), line ends (1),
 * end of text (4), names (9, IdentToken), the IDL keywords (their codes 100 to 146 of
 * IdlKeywords, IdlKeyword tokens), strings (10), numbers (12) and characters (13), comments (16,
 * line and block, "/**" a documentation comment), the pure marks "/*#" (79) and "*&#47;" (80),
 * '=' (46), '.' (56), ',' (58), ';' (59), '::' (60), ':' (61), '(' (63), ')' (64), '[' (65),
 * ']' (66), '{' (67), '}' (68), '#' (69), '<' (74), '>' (75) and any other character
 * (KIND_SYMBOL, made a token of the kind of its text in AskOperatorToken.operators).
 */
public class ScanHandler extends ControlTable {
    public static final int KIND_BLANK = 0;
    public static final int KIND_NEWLINE = 1;
    public static final int KIND_EOF = 4;
    public static final int KIND_NAME = 9;
    public static final int KIND_STRING = 10;
    public static final int KIND_NUMBER = 12;
    public static final int KIND_CHAR = 13;
    public static final int KIND_COMMENT = 16;
    /** A block comment; its token is a comment of kind 16 like a line comment. */
    public static final int KIND_BLOCK_COMMENT = 17;
    public static final int KIND_ASSIGN = 46;
    public static final int KIND_DOT = 56;
    public static final int KIND_COMMA = 58;
    public static final int KIND_SEMICOLON = 59;
    public static final int KIND_SCOPE = 60;
    public static final int KIND_COLON = 61;
    public static final int KIND_LPAREN = 63;
    public static final int KIND_RPAREN = 64;
    public static final int KIND_LBRACKET = 65;
    public static final int KIND_RBRACKET = 66;
    public static final int KIND_LBRACE = 67;
    public static final int KIND_RBRACE = 68;
    public static final int KIND_HASH = 69;
    public static final int KIND_SYMBOL = 70;
    public static final int KIND_LESS = 74;
    public static final int KIND_GREATER = 75;

    /**
     * Whether keywords are read from the keyword table (the default); off, every word is a name
     * for the parser to classify. LanguageComIdl sets it when it sets up the parser.
     */
    public static boolean enabled = true;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    // states
    public static final int JUMP_INIT = 0;
    public static final int JUMP_BLANK = 1;
    public static final int JUMP_CR = 2;
    public static final int JUMP_WORD = 3;
    public static final int JUMP_NUMBER = 4;
    public static final int JUMP_STRING = 5;
    public static final int JUMP_STRESC = 6;
    public static final int JUMP_CHAR = 7;
    public static final int JUMP_CHARESC = 8;
    public static final int JUMP_SLASH = 9;
    public static final int JUMP_LINECOMMENT = 10;
    public static final int JUMP_BLOCK = 11;
    public static final int JUMP_BLOCKSTAR = 12;
    public static final int JUMP_COLON = 13;
    public static final int JUMP_END = 14;
    /** After "/*": a '#' may make it the pure marks' "/*#" (79), anything else a block comment. */
    public static final int JUMP_BLOCKSTART = 15;
    /** After a '*': a '/' makes the pair the end of the pure marks (80), anything else a symbol. */
    public static final int JUMP_STAR = 16;
    /**
     * After "/*#": a blank, line end or letter (the declaration) makes it the pure marks (79),
     * anything else ("/*##", "/*#*&#47;") a block comment.
     */
    public static final int JUMP_HASH = 17;
    public static final int JUMP_NUM = 18;

    // character classes
    public static final int MAP_EOF = 0;
    public static final int MAP_NEWLINE = 1;
    public static final int MAP_RETURN = 2;
    public static final int MAP_BLANK = 3;
    public static final int MAP_LETTER = 4;
    public static final int MAP_DIGIT = 5;
    public static final int MAP_DQUOTE = 6;
    public static final int MAP_SQUOTE = 7;
    public static final int MAP_BACKSLASH = 8;
    public static final int MAP_SLASH = 9;
    public static final int MAP_STAR = 10;
    public static final int MAP_COLON = 11;
    public static final int MAP_DOT = 12;
    public static final int MAP_SINGLE = 13;   // one-character tokens with a kind of their own
    public static final int MAP_OTHER = 14;
    public static final int MAP_NUM = 15;

    public int[] char2class = new int[256];
    /** The step of each MAP_SINGLE character between tokens: a token of its own kind. */
    public State[] singleState = new State[256];

    public ScanHandler() {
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
            else if (c == '"')
                char2class[c] = MAP_DQUOTE;
            else if (c == '\'')
                char2class[c] = MAP_SQUOTE;
            else if (c == '\\')
                char2class[c] = MAP_BACKSLASH;
            else if (c == '/')
                char2class[c] = MAP_SLASH;
            else if (c == '*')
                char2class[c] = MAP_STAR;
            else if (c == ':')
                char2class[c] = MAP_COLON;
            else if (c == '.')
                char2class[c] = MAP_DOT;
            else
                char2class[c] = MAP_OTHER;
        }
        single('=', KIND_ASSIGN);
        single(',', KIND_COMMA);
        single(';', KIND_SEMICOLON);
        single('(', KIND_LPAREN);
        single(')', KIND_RPAREN);
        single('[', KIND_LBRACKET);
        single(']', KIND_RBRACKET);
        single('{', KIND_LBRACE);
        single('}', KIND_RBRACE);
        single('#', KIND_HASH);
        single('<', KIND_LESS);
        single('>', KIND_GREATER);

        table = new State[JUMP_NUM][MAP_NUM];
        for (int m = 0; m < MAP_NUM; m++) {
            table[JUMP_INIT][m] = new State(Scaner.JACT_TOKEN2, JUMP_INIT, KIND_SYMBOL);
            table[JUMP_BLANK][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_BLANK);
            // a lone "\r" is a line end of its own
            table[JUMP_CR][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_NEWLINE);
            table[JUMP_WORD][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_NAME);
            table[JUMP_NUMBER][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_NUMBER);
            table[JUMP_STRING][m] = new State(Scaner.JACT_SKIPTOKEN, JUMP_STRING);
            table[JUMP_STRESC][m] = new State(Scaner.JACT_SKIPTOKEN, JUMP_STRING);
            table[JUMP_CHAR][m] = new State(Scaner.JACT_SKIPTOKEN, JUMP_CHAR);
            table[JUMP_CHARESC][m] = new State(Scaner.JACT_SKIPTOKEN, JUMP_CHAR);
            // a '/' that opens no comment is a symbol of its own
            table[JUMP_SLASH][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_SYMBOL);
            table[JUMP_LINECOMMENT][m] = new State(Scaner.JACT_SKIPTOKEN, JUMP_LINECOMMENT);
            table[JUMP_BLOCK][m] = new State(Scaner.JACT_SKIPTOKEN, JUMP_BLOCK);
            table[JUMP_BLOCKSTAR][m] = new State(Scaner.JACT_SKIPTOKEN, JUMP_BLOCK);
            table[JUMP_COLON][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_COLON);
            table[JUMP_END][m] = new State(Scaner.JACT_EOF, JUMP_END);
            table[JUMP_BLOCKSTART][m] = new State(Scaner.JACT_SKIPTOKEN, JUMP_BLOCK);
            table[JUMP_STAR][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_SYMBOL);
            table[JUMP_HASH][m] = new State(Scaner.JACT_SKIPTOKEN, JUMP_BLOCK);
        }
        // between tokens
        table[JUMP_INIT][MAP_EOF] = new State(Scaner.JACT_TOKEN1, JUMP_END, KIND_EOF);
        table[JUMP_INIT][MAP_NEWLINE] = new State(Scaner.JACT_TOKEN2, JUMP_INIT, KIND_NEWLINE);
        table[JUMP_INIT][MAP_RETURN] = new State(Scaner.JACT_BEGINTOKEN, JUMP_CR);
        table[JUMP_INIT][MAP_BLANK] = new State(Scaner.JACT_BEGINTOKEN, JUMP_BLANK);
        table[JUMP_INIT][MAP_LETTER] = new State(Scaner.JACT_BEGINTOKEN, JUMP_WORD);
        table[JUMP_INIT][MAP_DIGIT] = new State(Scaner.JACT_BEGINTOKEN, JUMP_NUMBER);
        table[JUMP_INIT][MAP_DQUOTE] = new State(Scaner.JACT_BEGINTOKEN, JUMP_STRING);
        table[JUMP_INIT][MAP_SQUOTE] = new State(Scaner.JACT_BEGINTOKEN, JUMP_CHAR);
        table[JUMP_INIT][MAP_SLASH] = new State(Scaner.JACT_BEGINTOKEN, JUMP_SLASH);
        table[JUMP_INIT][MAP_COLON] = new State(Scaner.JACT_BEGINTOKEN, JUMP_COLON);
        table[JUMP_INIT][MAP_DOT] = new State(Scaner.JACT_TOKEN2, JUMP_INIT, KIND_DOT);
        table[JUMP_CR][MAP_NEWLINE] = new State(Scaner.JACT_TOKEN, JUMP_INIT, KIND_NEWLINE);
        table[JUMP_BLANK][MAP_BLANK] = new State(Scaner.JACT_SKIPTOKEN, JUMP_BLANK);
        // names hold letters, digits and '_'; numbers take digits, letters (suffixes, hex) and '.'
        table[JUMP_WORD][MAP_LETTER] = new State(Scaner.JACT_SKIPTOKEN, JUMP_WORD);
        table[JUMP_WORD][MAP_DIGIT] = new State(Scaner.JACT_SKIPTOKEN, JUMP_WORD);
        table[JUMP_NUMBER][MAP_DIGIT] = new State(Scaner.JACT_SKIPTOKEN, JUMP_NUMBER);
        table[JUMP_NUMBER][MAP_LETTER] = new State(Scaner.JACT_SKIPTOKEN, JUMP_NUMBER);
        table[JUMP_NUMBER][MAP_DOT] = new State(Scaner.JACT_SKIPTOKEN, JUMP_NUMBER);
        // strings and characters, with backslash escapes
        table[JUMP_STRING][MAP_BACKSLASH] = new State(Scaner.JACT_SKIPTOKEN, JUMP_STRESC);
        table[JUMP_STRING][MAP_DQUOTE] = new State(Scaner.JACT_TOKEN, JUMP_INIT, KIND_STRING);
        table[JUMP_CHAR][MAP_BACKSLASH] = new State(Scaner.JACT_SKIPTOKEN, JUMP_CHARESC);
        table[JUMP_CHAR][MAP_SQUOTE] = new State(Scaner.JACT_TOKEN, JUMP_INIT, KIND_CHAR);
        int[] lineEnds = {MAP_EOF, MAP_NEWLINE, MAP_RETURN};
        for (int i = 0; i < lineEnds.length; i++) {
            // an unclosed string or character ends with its line
            table[JUMP_STRING][lineEnds[i]] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_STRING);
            table[JUMP_STRESC][lineEnds[i]] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_STRING);
            table[JUMP_CHAR][lineEnds[i]] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_CHAR);
            table[JUMP_CHARESC][lineEnds[i]] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_CHAR);
            // a line comment ends before its line end
            table[JUMP_LINECOMMENT][lineEnds[i]] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_COMMENT);
        }
        // comments: "//" to the line end, "/*" to "*/" (an unclosed one to the end of the text)
        table[JUMP_SLASH][MAP_SLASH] = new State(Scaner.JACT_SKIPTOKEN, JUMP_LINECOMMENT);
        table[JUMP_SLASH][MAP_STAR] = new State(Scaner.JACT_SKIPTOKEN, JUMP_BLOCKSTART);
        table[JUMP_BLOCKSTART][MAP_STAR] = new State(Scaner.JACT_SKIPTOKEN, JUMP_BLOCKSTAR);
        table[JUMP_BLOCKSTART][MAP_EOF] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_BLOCK_COMMENT);
        // the pure marks of a model-only declaration (/*# attribute Port lnk; */)
        table[JUMP_INIT][MAP_STAR] = new State(Scaner.JACT_BEGINTOKEN, JUMP_STAR);
        table[JUMP_STAR][MAP_SLASH] = new State(Scaner.JACT_TOKEN, JUMP_INIT, 80);
        int[] declStarts = {MAP_BLANK, MAP_NEWLINE, MAP_RETURN, MAP_LETTER};
        for (int i = 0; i < declStarts.length; i++)
            table[JUMP_HASH][declStarts[i]] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, 79);
        table[JUMP_HASH][MAP_STAR] = new State(Scaner.JACT_SKIPTOKEN, JUMP_BLOCKSTAR);
        table[JUMP_HASH][MAP_EOF] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_BLOCK_COMMENT);
        table[JUMP_BLOCK][MAP_STAR] = new State(Scaner.JACT_SKIPTOKEN, JUMP_BLOCKSTAR);
        table[JUMP_BLOCK][MAP_EOF] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_BLOCK_COMMENT);
        table[JUMP_BLOCKSTAR][MAP_STAR] = new State(Scaner.JACT_SKIPTOKEN, JUMP_BLOCKSTAR);
        table[JUMP_BLOCKSTAR][MAP_SLASH] = new State(Scaner.JACT_TOKEN, JUMP_INIT, KIND_BLOCK_COMMENT);
        table[JUMP_BLOCKSTAR][MAP_EOF] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_BLOCK_COMMENT);
        // "::" is the scope operator, a lone ':' the colon of base lists and cases
        table[JUMP_COLON][MAP_COLON] = new State(Scaner.JACT_TOKEN, JUMP_INIT, KIND_SCOPE);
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
        if (startJump == JUMP_BLOCKSTART && ch == '#')
            return new State(Scaner.JACT_SKIPTOKEN, JUMP_HASH);
        return table[startJump][char2class[ch]];
    }

    public ParseNode makeToken(char[] buf, int start, int len, int kind) {
        switch (kind) {
        case KIND_BLANK:
            return TextBlock.create(buf, start, len);
        case KIND_NEWLINE:
            if (len == 2)
                return new EndMarker(EndMarker.CRLF);
            return new EndMarker(buf[start] == '\r' ? EndMarker.CR : EndMarker.LF);
        case KIND_EOF:
            return new EofToken();
        case KIND_NAME: {
            int index = enabled ? IdlKeywords.keywordTable.getIndex(buf, start, len) : -1;
            if (index < 0)
                return new IdentToken(buf, start, len);
            return new IdlKeyword(100 + index);
        }
        case KIND_STRING:
            return new StringConstToken(buf, start, len);
        case KIND_NUMBER:
        case KIND_CHAR:
            return new AskLiteral(buf, start, len);
        case KIND_COMMENT:
            return new LineComment(buf, start, len);
        case KIND_BLOCK_COMMENT:
            // "/**" opens a documentation comment, whose tags the model reads (as the Java parser's)
            if (len > 4 && buf[start + 2] == '*')
                return new JavaDocComment(buf, start, len);
            return new BlockComment(buf, start, len);
        case KIND_SYMBOL:
            // written back as the text of its kind: the operator that is this character ('*', '-');
            // a character of no operator falls through
            for (int k = 22; k < AskOperatorToken.operators.length - 1; k++)
                if (AskOperatorToken.operators[k].length == 1 && AskOperatorToken.operators[k][0] == buf[start])
                    return new AskOperatorToken(k);
        default:
            return new AskOperatorToken(kind);
        }
    }
}
