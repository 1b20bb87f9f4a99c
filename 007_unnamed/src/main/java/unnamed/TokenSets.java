package unnamed;

/**
 * Token type ids used by the parser nodes.
 */
public class TokenSets {
    public final static int SEMICOLON = 59;
    public final static int BODY_START = 68;

    public final static int KEYWORD_121 = 121;
    public final static int KEYWORD_119 = 119;
    public final static int KEYWORD_102 = 102;
    public final static int KEYWORD_112 = 112;
    public final static int KEYWORD_106 = 106;
    public final static int KEYWORD_139 = 139;
    public final static int KEYWORD_111 = 111;
    public final static int KEYWORD_134 = 134;
    public final static int KEYWORD_141 = 141;
    public final static int KEYWORD_122 = 122;

    /**
     * Returns 'true' for modifier tokens.
     */
    /**
     * The tokens where the IDL parser's error recovery stops (skipToSync): ';', the body start
     * and the keywords that begin a declaration.
     */
    public static boolean isStopToken(int type) {
        return type == SEMICOLON || type == BODY_START
                ||
                type == KEYWORD_121 || type == KEYWORD_111 || type == KEYWORD_112 || type == KEYWORD_106 || type == KEYWORD_139 || type == KEYWORD_134 || type == KEYWORD_141 || type == KEYWORD_119 || type == KEYWORD_122;
    }
}
