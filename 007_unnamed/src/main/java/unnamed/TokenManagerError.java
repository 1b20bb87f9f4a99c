package unnamed;

/**
 * A lexical error of the generated token scanner (TokenScanner): an invalid lexical state or an
 * input character no token can start with. Reason 0 is a lexical error, 2 an invalid lexical
 * state.
 */
public class TokenManagerError extends Error {
    public static final int LEXICAL_ERROR = 0;
    public static final int INVALID_LEXICAL_STATE = 2;

    public int errorCode;

    public TokenManagerError(String message, int reason) {
        super(message);
        errorCode = reason;
    }

    /** The error for a character that starts no token, at the line and column it was read. */
    public TokenManagerError(boolean EOFSeen, int lexState, int errorLine, int errorColumn, String errorAfter, char curChar, int reason) {
        this(lexicalError(EOFSeen, errorLine, errorColumn, errorAfter, curChar), reason);
    }

    public static String lexicalError(boolean EOFSeen, int errorLine, int errorColumn, String errorAfter, char curChar) {
        return "Lexical error at line " + errorLine + ", column " + errorColumn + ".  Encountered: "
            + (EOFSeen ? "<EOF> " : "\"" + curChar + "\" (" + (int) curChar + "), ")
            + "after : \"" + errorAfter + "\"";
    }
}
