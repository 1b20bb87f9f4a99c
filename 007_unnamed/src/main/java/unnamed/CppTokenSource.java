package unnamed;

import com.cyrenia.together.impl.ask.common.ControlTable;
import com.cyrenia.together.impl.ask.common.Scaner;
import com.cyrenia.together.impl.ask.common.State;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Scanner table of C and C++ sources, in the token kinds CppParser reads: blanks (0, also a
 * backslash line continuation, followed by a line count token), line ends (1), end of text (4),
 * names (9, IdentToken), the C++ keywords (100 on, KeywordNode of CppKeywords), strings (10),
 * numbers (12), characters (13), comments (16, line and block) and the operators with the kinds
 * of AskOperatorToken (the longest operator text wins).
 */
public class CppTokenSource extends ControlTable {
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
    public static final int JUMP_END = 13;
    public static final int JUMP_BACKSLASH = 14;
    public static final int JUMP_BACKSLASH_CR = 15;
    /** After "/*": a '#' makes it the pure marks' "/*#" (79), anything else a block comment. */
    public static final int JUMP_BLOCKSTART = 16;
    /** The states of a started operator: JUMP_OPERATOR + the index of its text in prefixes. */
    public static final int JUMP_OPERATOR = 17;

    /** The last operator kind of C++ in AskOperatorToken.operators ('#'); later ones are not C++. */
    public static final int LAST_OPERATOR = 69;
    /** The kinds of '<' and '>' (template brackets and comparisons), which stand after the others. */
    public static final int LESS = 74;
    public static final int GREATER = 75;

    /** Operator text -> Integer kind (the lowest kind where a text stands twice). */
    public Hashtable operatorKinds = new Hashtable();
    /** Every beginning of an operator text; an operator state is its index here. */
    public Vector prefixes = new Vector();

    public CppTokenSource() {
        for (int kind = 0; kind <= GREATER; kind++) {
            char[] op = AskOperatorToken.operators[kind];
            if (op == null || (kind > LAST_OPERATOR && kind < LESS))
                continue;
            String text = new String(op);
            if (!operatorKinds.containsKey(text))
                operatorKinds.put(text, new Integer(kind));
            for (int i = 1; i <= text.length(); i++) {
                String prefix = text.substring(0, i);
                if (!prefixes.contains(prefix))
                    prefixes.addElement(prefix);
            }
        }
        // "*/" (80) closes the pure marks of a model-only declaration (/*# int x; */)
        operatorKinds.put("*/", new Integer(80));
        prefixes.addElement("*/");
    }

    public int getInitJump() {
        return JUMP_INIT;
    }

    private static boolean isLineEnd(char ch) {
        return ch == 0 || ch == '\n' || ch == '\r';
    }

    private static boolean isLetter(char ch) {
        return ch == '_' || (ch < 256 && Character.isLetter(ch));
    }

    private static boolean isDigit(char ch) {
        return ch >= '0' && ch <= '9';
    }

    public State getState(int startJump, char ch) {
        switch (startJump) {
        case JUMP_INIT:
            if (ch == 0)
                return new State(Scaner.JACT_TOKEN1, JUMP_END, KIND_EOF);
            if (ch == '\n')
                return new State(Scaner.JACT_TOKEN2, JUMP_INIT, KIND_NEWLINE);
            if (ch == '\r')
                return new State(Scaner.JACT_BEGINTOKEN, JUMP_CR);
            if (ch == ' ' || ch == '\t' || ch == '\f')
                return new State(Scaner.JACT_BEGINTOKEN, JUMP_BLANK);
            if (isLetter(ch))
                return new State(Scaner.JACT_BEGINTOKEN, JUMP_WORD);
            if (isDigit(ch))
                return new State(Scaner.JACT_BEGINTOKEN, JUMP_NUMBER);
            if (ch == '"')
                return new State(Scaner.JACT_BEGINTOKEN, JUMP_STRING);
            if (ch == '\'')
                return new State(Scaner.JACT_BEGINTOKEN, JUMP_CHAR);
            if (ch == '/')
                return new State(Scaner.JACT_BEGINTOKEN, JUMP_SLASH);
            if (ch == '\\')
                return new State(Scaner.JACT_BEGINTOKEN, JUMP_BACKSLASH);
            int index = prefixes.indexOf(String.valueOf(ch));
            if (index != -1)
                return new State(Scaner.JACT_BEGINTOKEN, JUMP_OPERATOR + index);
            // a character of no C++ token is reported and skipped
            return new State(Scaner.JACT_ERROR, JUMP_INIT, KIND_BLANK);
        case JUMP_BLANK:
            if (ch == ' ' || ch == '\t' || ch == '\f')
                return new State(Scaner.JACT_SKIPTOKEN, JUMP_BLANK);
            return new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_BLANK);
        case JUMP_CR:
            // "\r\n" is one line end, a lone "\r" one of its own
            if (ch == '\n')
                return new State(Scaner.JACT_TOKEN, JUMP_INIT, KIND_NEWLINE);
            return new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_NEWLINE);
        case JUMP_WORD:
            if (isLetter(ch) || isDigit(ch))
                return new State(Scaner.JACT_SKIPTOKEN, JUMP_WORD);
            return new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_NAME);
        case JUMP_NUMBER:
            // digits, suffixes, hex digits, the '.' of fractions
            if (isLetter(ch) || isDigit(ch) || ch == '.')
                return new State(Scaner.JACT_SKIPTOKEN, JUMP_NUMBER);
            return new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_NUMBER);
        case JUMP_STRING:
        case JUMP_STRESC:
            // an unclosed string ends with its line
            if (isLineEnd(ch))
                return new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_STRING);
            if (startJump == JUMP_STRING && ch == '\\')
                return new State(Scaner.JACT_SKIPTOKEN, JUMP_STRESC);
            if (startJump == JUMP_STRING && ch == '"')
                return new State(Scaner.JACT_TOKEN, JUMP_INIT, KIND_STRING);
            return new State(Scaner.JACT_SKIPTOKEN, JUMP_STRING);
        case JUMP_CHAR:
        case JUMP_CHARESC:
            if (isLineEnd(ch))
                return new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_CHAR);
            if (startJump == JUMP_CHAR && ch == '\\')
                return new State(Scaner.JACT_SKIPTOKEN, JUMP_CHARESC);
            if (startJump == JUMP_CHAR && ch == '\'')
                return new State(Scaner.JACT_TOKEN, JUMP_INIT, KIND_CHAR);
            return new State(Scaner.JACT_SKIPTOKEN, JUMP_CHAR);
        case JUMP_SLASH:
            // "//" to the line end, "/*" to "*/", "/=", or '/' alone
            if (ch == '/')
                return new State(Scaner.JACT_SKIPTOKEN, JUMP_LINECOMMENT);
            if (ch == '*')
                return new State(Scaner.JACT_SKIPTOKEN, JUMP_BLOCKSTART);
            if (ch == '=')
                return new State(Scaner.JACT_TOKEN, JUMP_INIT, operatorKind("/="));
            return new State(Scaner.JACT_TOKEN1, JUMP_INIT, operatorKind("/"));
        case JUMP_LINECOMMENT:
            // a line comment ends before its line end
            if (isLineEnd(ch))
                return new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_COMMENT);
            return new State(Scaner.JACT_SKIPTOKEN, JUMP_LINECOMMENT);
        case JUMP_BLOCKSTART:
            if (ch == '#')
                return new State(Scaner.JACT_TOKEN, JUMP_INIT, 79);
            // falls through: a block comment
        case JUMP_BLOCK:
        case JUMP_BLOCKSTAR:
            // an unclosed block comment runs to the end of the text
            if (ch == 0)
                return new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_BLOCK_COMMENT);
            if (startJump == JUMP_BLOCKSTAR && ch == '/')
                return new State(Scaner.JACT_TOKEN, JUMP_INIT, KIND_BLOCK_COMMENT);
            if (ch == '*')
                return new State(Scaner.JACT_SKIPTOKEN, JUMP_BLOCKSTAR);
            return new State(Scaner.JACT_SKIPTOKEN, JUMP_BLOCK);
        case JUMP_BACKSLASH:
            // a backslash before the line end continues the line: a blank, then one line counted
            if (ch == '\n')
                return new State(Scaner.JACT_TOKEN4, JUMP_INIT, KIND_BLANK);
            if (ch == '\r')
                return new State(Scaner.JACT_SKIPTOKEN, JUMP_BACKSLASH_CR);
            return new State(Scaner.JACT_TOKEN1, JUMP_INIT, operatorKind("\\"));
        case JUMP_BACKSLASH_CR:
            if (ch == '\n')
                return new State(Scaner.JACT_TOKEN4, JUMP_INIT, KIND_BLANK);
            return new State(Scaner.JACT_TOKEN1NLI, JUMP_INIT, KIND_BLANK);
        case JUMP_END:
            return new State(Scaner.JACT_EOF, JUMP_END);
        default:
            String prefix = (String) prefixes.elementAt(startJump - JUMP_OPERATOR);
            // ".5" is a number
            if (prefix.equals(".") && isDigit(ch))
                return new State(Scaner.JACT_SKIPTOKEN, JUMP_NUMBER);
            int longer = prefixes.indexOf(prefix + ch);
            if (longer != -1)
                return new State(Scaner.JACT_SKIPTOKEN, JUMP_OPERATOR + longer);
            if (operatorKinds.containsKey(prefix))
                return new State(Scaner.JACT_TOKEN1, JUMP_INIT, operatorKind(prefix));
            // ".." is no operator: the first '.' is one, the second starts again
            return new State(Scaner.JACT_TOKEN3, JUMP_INIT, operatorKind(prefix.substring(0, 1)));
        }
    }

    /** The kind of the operator text (its AskOperatorToken kind). */
    public int operatorKind(String text) {
        Integer kind = (Integer) operatorKinds.get(text);
        return kind == null ? 71 : kind.intValue();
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
            int index = CppKeywords.keywordTable.getIndex(buf, start, len);
            if (index < 0)
                return new IdentToken(buf, start, len);
            return new KeywordNode(100 + index);
        }
        case KIND_STRING:
            return new StringConstToken(buf, start, len);
        case KIND_NUMBER:
        case KIND_CHAR:
            return new AskLiteral(buf, start, len);
        case KIND_COMMENT:
            return new LineComment(buf, start, len);
        case KIND_BLOCK_COMMENT:
            // "/** ... */" is a documentation comment with its tags (@link), as the Java scanner makes it
            if (len > 4 && buf[start + 2] == '*')
                return new JavaDocComment(buf, start, len);
            return new BlockComment(buf, start, len);
        default:
            return new AskOperatorToken(kind);
        }
    }
}
