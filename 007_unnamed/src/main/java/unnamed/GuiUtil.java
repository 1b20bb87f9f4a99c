/*
 * Static UI helpers. The formatMessage overloads wrap one to four arguments in an array for
 * MessageFormat, indexesOf finds every position of a character, and the image methods pass
 * straight through to ImageLoadMonitor.
 */
package unnamed;

import java.awt.Component;
import java.awt.Image;
import java.net.URL;
import java.text.MessageFormat;

import javax.swing.Icon;

public class GuiUtil {

    // ----------------------------------------------------------------

    public static String formatMessage(String pattern, Object arg) {
        // MessageFormat treats a single quote in the pattern as a quoting mark, so a literal
        // apostrophe must be written as two. This overload fills only {0}.
        return MessageFormat.format(pattern, new Object[]{arg});
    }

    // ----------------------------------------------------------------

    public static String formatMessage(String pattern, Object arg0, Object arg1) {
        return MessageFormat.format(pattern, new Object[]{arg0, arg1});
    }

    // ----------------------------------------------------------------

    public static String formatMessage(String pattern, Object arg0, Object arg1,
                                       Object arg2) {
        return MessageFormat.format(pattern,
            new Object[]{arg0, arg1, arg2});
    }

    // ----------------------------------------------------------------

    public static String formatMessage(String pattern, Object arg0, Object arg1,
                                       Object arg2, Object arg3) {
        return MessageFormat.format(pattern,
            new Object[]{arg0, arg1, arg2, arg3});
    }

    // ----------------------------------------------------------------

    public static int[] indexesOf(String string, char ch) {
        // In the result, slot 0 holds the match count and slots 1..count hold the positions in
        // ascending order. The array has length()+1 slots because there can be at most one match
        // per character, and unused slots stay 0. Example: "a,b,c" with ',' gives {2, 1, 3, 0, 0,
        // 0}. A null string returns null and an empty string returns {0}.
        int[] ret = null;

        if (string != null) {
            ret = new int[string.length() + 1];
            int cur, last = -1;
            int count = 0;
            do {
                // Searching from last + 1 moves past the previous match, so each position is
                // recorded once.
                cur = string.indexOf(ch, last + 1);
                if (cur >= 0) {
                    count++;
                    ret[count] = cur;
                    last = cur;
                }
            } while (cur >= 0);
            ret[0] = count;
        }

        return ret;
    }

    // ----------------------------------------------------------------

    public static Icon toIcon(ThumbnailIcon image) {
        return ImageLoadMonitor.toIcon(image);
    }

    // ----------------------------------------------------------------

    public static Image prepareImage(Image image, Component owner) {
        return ImageLoadMonitor.prepareImage(image, owner);
    }

    // ----------------------------------------------------------------

    public static Image loadImage(String file, Component owner, Class baseClass) {
        // Passes baseClass with a null URL; the URL overload below does the reverse, so
        // ImageLoadMonitor receives exactly one of the two.
        return ImageLoadMonitor.loadImage(file, owner, null, baseClass);
    }

    // ----------------------------------------------------------------

    public static Image loadImage(String file, Component owner, URL baseURL) {
        return ImageLoadMonitor.loadImage(file, owner, baseURL, null);
    }

    // ----------------------------------------------------------------

}
