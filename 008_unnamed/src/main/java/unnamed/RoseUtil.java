package unnamed;

import java.util.StringTokenizer;

/**
 * Text helpers for the values of Rational Rose (.mdl) nodes, such as
 * <code>object Class "Order"</code> or <code>"3516A5A1017C"</code>.
 */
public class RoseUtil {

    /**
     * Returns the n-th (from 1) whitespace separated token of the text, or "" when there is none.
     */
    public static String getToken(String text, int n) {
        if (text == null)
            return "";
        StringTokenizer st = new StringTokenizer(text);
        String token = "";
        for (int i = 0; i < n; i++) {
            if (!st.hasMoreTokens())
                return "";
            token = st.nextToken();
        }
        return token;
    }

    /**
     * Returns the second token, the kind of an object node ("Class" of
     * <code>object Class "Order"</code>), or null when there is none.
     */
    public static String getSecondToken(String text) {
        String token = getToken(text, 2);
        return token.length() == 0 ? null : token;
    }

    /**
     * Returns the text between the first pair of double quotes, or null when there is none.
     */
    public static String extractQuoted(String text) {
        if (text == null)
            return null;
        int start = text.indexOf('"');
        if (start < 0)
            return null;
        int end = text.indexOf('"', start + 1);
        if (end < 0)
            return null;
        return text.substring(start + 1, end);
    }

    /**
     * Returns the text between the last pair of double quotes, or null when there is none:
     * <code>ClassView "Class" "Logical View::Order"</code> gives "Logical View::Order".
     */
    public static String extractLastQuoted(String text) {
        if (text == null)
            return null;
        int end = text.lastIndexOf('"');
        if (end <= 0)
            return null;
        int start = text.lastIndexOf('"', end - 1);
        if (start < 0)
            return null;
        return text.substring(start + 1, end);
    }

    /**
     * Removes one pair of surrounding double quotes; other text is returned as it is.
     */
    public static String unquote(String text) {
        if (text == null)
            return null;
        String trimmed = text.trim();
        if (trimmed.length() >= 2 && trimmed.startsWith("\"") && trimmed.endsWith("\""))
            return trimmed.substring(1, trimmed.length() - 1);
        return text;
    }

    /**
     * Makes a registry key from a name for nodes that carry no quid; null stays null.
     */
    public static String hashToString(String text) {
        if (text == null)
            return null;
        return "\"" + Integer.toHexString(text.hashCode()).toUpperCase() + "\"";
    }

    /**
     * Drops the characters that are ignorable in an identifier (and white space).
     */
    public static String removeIgnorableChars(String text) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isIdentifierIgnorable(c) && !Character.isWhitespace(c))
                result.append(c);
        }
        return result.toString();
    }

    /**
     * Replaces each character that cannot appear in a Java identifier with '_'.
     */
    public static String sanitizeIdentifier(String text) {
        StringBuffer result = new StringBuffer(text);
        for (int i = 0; i < result.length(); i++) {
            if (!Character.isJavaIdentifierPart(result.charAt(i)))
                result.setCharAt(i, '_');
        }
        if (result.length() > 0 && !Character.isJavaIdentifierStart(result.charAt(0)))
            result.insert(0, '_');
        return result.toString();
    }
}
