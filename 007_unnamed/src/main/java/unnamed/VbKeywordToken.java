package unnamed;

/**
 * Keyword node whose spelling comes from the VB keyword table.
 */
public class VbKeywordToken extends AskKeywordBase {
    public VbKeywordToken() {
    } // default ctor

    public VbKeywordToken(int type) {
        // Type must lie in KW_DIM..KW_REM to index KEYWORD_CHARS.
        super(type, VbKeywords.toIndex(type));
    }

    public Object clone() {
        return copyTo(new VbKeywordToken());
    }

    @Override
    public int length() {
        // Length is the keyword's spelling, e.g. 3 for Dim.
        return VbKeywords.KEYWORD_CHARS[kind].length;
    }

    public void dump() {
        System.out.println("AskSrcKeyword=" + new String(VbKeywords.KEYWORD_CHARS[kind]));
    }

    public void writeTo(char[] dst, int pos) {
        // dst must have room for length() chars from pos.
        System.arraycopy(VbKeywords.KEYWORD_CHARS[kind], 0, dst, pos, length());
    }
}
