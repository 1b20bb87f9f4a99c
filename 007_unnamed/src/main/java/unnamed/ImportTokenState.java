package unnamed;

/**
 * The lexical state the editor tokenizers switch to while they look ahead: it follows comments,
 * string and character literals through the token kinds of Token's operator table (0 new line,
 * 1 '{', 2 '}', 9 quote, 10 double quote, 11 line comment, 12/13 block comment start, 14 block
 * comment end) and counts the brace nesting of the code tokens, so the caller's own parse state
 * is left untouched.
 */
public class ImportTokenState extends ParseState {
    /** No literal or comment open. */
    public static final int CODE = 0;
    public static final int LINE_COMMENT = 1;
    public static final int BLOCK_COMMENT = 2;
    public static final int STRING = 3;
    public static final int CHAR = 4;

    public int mode;
    public int nestingDepth;

    /** Back to plain code at nesting depth 0. */
    public void reset() {
        mode = CODE;
        nestingDepth = 0;
        inComment = false;
        inBlock = false;
        wrapped = false;
    }

    /**
     * Follows one token. Answers true when the token is code (outside comments and literals, and
     * not the delimiter that closes one); braces among code tokens change the nesting depth.
     */
    public boolean consumeToken(int kind) {
        switch (mode) {
            case LINE_COMMENT:
                if (kind == 0) {
                    setMode(CODE);
                }
                return false;
            case BLOCK_COMMENT:
                if (kind == 14) {
                    setMode(CODE);
                }
                return false;
            case STRING:
                if (kind == 10 || kind == 0) {
                    setMode(CODE);
                }
                return false;
            case CHAR:
                if (kind == 9 || kind == 0) {
                    setMode(CODE);
                }
                return false;
            default:
                break;
        }
        switch (kind) {
            case 11:
                setMode(LINE_COMMENT);
                return false;
            case 12:
            case 13:
                setMode(BLOCK_COMMENT);
                return false;
            case 10:
                setMode(STRING);
                return false;
            case 9:
                setMode(CHAR);
                return false;
            case 1:
                nestingDepth++;
                return true;
            case 2:
                nestingDepth--;
                return true;
            default:
                return true;
        }
    }

    /** Open braces minus closed ones since the last reset; negative once more closed than opened. */
    public int getNestingDepth() {
        return nestingDepth;
    }

    private void setMode(int mode) {
        this.mode = mode;
        inComment = mode == LINE_COMMENT || mode == BLOCK_COMMENT;
        inBlock = mode == STRING || mode == CHAR;
    }
}
