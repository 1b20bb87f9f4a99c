package unnamed;

/**
 * Trace of the method-tip provider and the symbol browser, printed only when tracing is on (off,
 * like DebugLog), and the small source-text helpers they share.
 */
public class DebugLog2 {
    public static boolean TRACE_ENABLED = false;

    public static void log(String message) {
        if (TRACE_ENABLED)
            System.err.println(message);
    }

    /** The editor text as a string; "" for null. */
    public static String toText(char[] text) {
        return text == null ? "" : new String(text);
    }

    /**
     * The name in the source's package clause ("package a.b;"), skipping blanks and comments
     * before it; null when the source has no package clause.
     */
    public static String extractPackageName(char[] source) {
        if (source == null)
            return null;
        int n = source.length;
        int i = 0;
        while (i < n) {
            char c = source[i];
            if (c == 0)
                break;
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '/' && i + 1 < n && source[i + 1] == '/') {
                while (i < n && source[i] != '\n')
                    i++;
            } else if (c == '/' && i + 1 < n && source[i + 1] == '*') {
                i += 2;
                while (i + 1 < n && !(source[i] == '*' && source[i + 1] == '/'))
                    i++;
                i += 2;
            } else {
                break;
            }
        }
        String keyword = "package";
        if (i + keyword.length() >= n || !new String(source, i, keyword.length()).equals(keyword)
                || Character.isJavaIdentifierPart(source[i + keyword.length()]))
            return null;
        i += keyword.length();
        StringBuffer name = new StringBuffer();
        while (i < n && source[i] != ';' && source[i] != 0) {
            char c = source[i++];
            if (Character.isJavaIdentifierPart(c) || c == '.')
                name.append(c);
        }
        return name.length() == 0 ? null : name.toString();
    }
}
