/*
 * Provides the star comment marker in plain and indented form and finds a star after leading
 * blanks.
 */
package unnamed;

public class StarCommentSupport {
    public static final String STAR = "*";
    /**
     * Six spaces before the star put it in the seventh column.
     */
    public static final String STAR_INDENTED = "      " + STAR;
    
    public static void appendStar(StringBuffer app) {
        app.append(CobolProjectCache.fixedFormat ? STAR_INDENTED : STAR);
    }

    /**
     * Skips spaces and tabs from pos and returns the offset just past the star, or -1 for any
     * other first non-blank. For example, " *x" with pos 0 gives 2.
     */
    public static int indexOfStar(char[] chars, int pos, int endPos) {
        int i = pos;
        while (true) {
            char c = chars[i];
            if ((c == ' ') || (c == '\t')) {
                i++;
            } else {
                return (c != '*') ? -1 : (i - pos) + 1;
            }
        }
    }

    public StarCommentSupport() {
    }
}
