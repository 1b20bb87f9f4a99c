/*
 * Holds the apostrophe marker used by comment nodes and a helper that finds it after leading
 * blanks.
 */
package unnamed;

public class ApostropheSupport {
    public static final String APOSTROPHE = "'";

    public static void appendApostrophe(StringBuffer app) {
        app.append(APOSTROPHE);
    }

    /**
     * Skips spaces and tabs from pos. It returns the count of characters up to and including the
     * apostrophe, or -1 if the first non-blank is something else. For example, "  'x" with pos 0
     * gives 3.
     */
    public static int indexOfApostrophe(char[] chars, int pos, int endPos) {
        int i = pos;
        while (true) {
            char c = chars[i];
            if ((c == ' ') || (c == '\t')) {
                i++;
            } else {
                return (c != '\'') ? -1 : (i - pos) + 1;
            }
        }
    }
}
