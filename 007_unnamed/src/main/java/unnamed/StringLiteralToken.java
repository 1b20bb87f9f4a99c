package unnamed;

/**
 * The string literal the C++ preprocessor makes from a stringized macro argument (#arg): a
 * string constant token (StringConstToken, token type 10); CppPreprocessor names it by this name.
 */
public class StringLiteralToken extends StringConstToken {
    public StringLiteralToken() {
    }

    public StringLiteralToken(char[] text) {
        super(text);
    }

    public Object clone() {
        return copyInto(new StringLiteralToken());
    }

    /** Links this literal in right before the macro argument it replaces (detached by the caller). */
    public void attachLink(ParseNode node) {
        insertBefore(node);
    }
}
