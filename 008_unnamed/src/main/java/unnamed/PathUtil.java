package unnamed;

import java.io.File;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class PathUtil {

    public static final String QUOTE = "\"";
    public static Hashtable variables = new Hashtable(10, .5f);

    public static final int KIND_NONE = 0;
    public static final int KIND_MISSING = 1;
    public static final int KIND_DIRECTORY = 2;
    public static final int KIND_FILE = 3;

    public static boolean makeDirectories(String path) {
        try {
            File dir = new File(path);
            if (dir.mkdirs()) {
                return true;
            }
            else {
                return false;
            }
        }
        catch (NullPointerException e) {
            return false;
        }
        catch (SecurityException se) {
            return false;
        }
    }

    /**
     * Pulls a quoted string out of the passed string.
     */
    public static String extractQuoted(String text) {
        String extracted = null;

        // Returns the text between the first two quotes, or null if there are fewer than two.
        int first = text.indexOf(QUOTE);
        if (first == -1) {
            return null;
        }
        int last = text.indexOf(QUOTE, first+1);
        if (last == -1) {
            return null;
        }
        extracted = text.substring(first+1, last);
		// Any quoted text holding "$UNNAMED" comes back as an empty string.
		if(extracted.indexOf("$UNNAMED") != -1) extracted = "";
        return extracted;
    }

    public static int hashString(String toHash) {
        int hash = 0;
        for (int i = 0; i < toHash.length(); i++) {
            // Each character shifts the hash by seven bits, so after a few characters the int
            // overflows and wraps; "ab" gives 97*128+98 = 12514.
            hash = (hash * 128) + (int) toHash.charAt(i);
        }

        return hash;
    }

    public static String hashToString(String toHash) {
        return String.valueOf((unnamed.PathUtil.hashString(toHash)));
    }

    /**
     * Pulls the LAST quoted string out of the passed string
     */
    public static String extractLastQuoted(String text) {
        String extracted = null;

        int last = text.lastIndexOf(QUOTE);
        if (last == -1) {
            return null;
        }
        // The second-to-last quote is found by searching only the text before the last quote.
        int first = text.substring(0, last).lastIndexOf(QUOTE);
        if (first == -1) {
            return null;
        }
        extracted = text.substring(first+1, last);
		if(extracted.indexOf("$UNNAMED") != -1) extracted = "";
        return extracted;
    }

    public static String getSecondToken(String text) {
        return getToken(text, 1);
    }

    /**
     * Returns the nth (counting from 1) whitespace-separated
     * token of a line, or null if there is none.
	 */
    public static String getToken(String text, int token) {
        // Tokens are counted from 1; token 0 or a negative token always gives null.
        StringTokenizer st = new StringTokenizer(text);
        String ret = null;
        int counter = 0;
        while (st.hasMoreTokens()) {
            counter++;
            ret = st.nextToken();
            if (counter == token) {
                return ret;
            }
        }
        // couldn't find the requested token
        return null;
    }

    /**
     * Returns one of the aforementioned KIND_ values
     */
    public static int getPathKind(String path) {
        try {
            File f = new File(path);
            boolean exists = false;
            try {
                exists = f.exists();
            }
            catch (SecurityException se) {
                return KIND_NONE;
            }
            boolean isDir = false;
            try {
                isDir = f.isDirectory();
            }
            catch (SecurityException se) {
                return KIND_NONE;
            }
            // A directory is checked first; an existing entry that is not a directory counts as a
            // file.
            if (isDir) {
                return KIND_DIRECTORY;
            }
            else if (exists) {
                return KIND_FILE;
            }
            else {
                return KIND_MISSING;
            }
        }
        catch (NullPointerException e) {}
        return KIND_NONE;
    }

    /**
     * Puts a variable name and its associated value into this
     * static variables holder.
     */
    public static void defineVariable(String tag, String value) {
        // Tags are stored in upper case, so lookups in expandPath ignore case.
        variables.put(unquote(tag.toUpperCase()), unquote(value));
    }

    /**
     * Takes a path containing variables like $PROJECT and replaces
     * them with the associated value. Variable values
     * are set with <code>defineVariable</code>.
     */
    public static String expandPath(String path) {
        // A path like "$PROJECT/src/A.java" turns into the PROJECT value followed by "src" and
        // "A.java", joined with separators.
        String expanded = "";

        String toExpand = unquote(path);

        // change all delimiters to the platform separator
        toExpand = replaceWithSeparator(toExpand, "\\\\");

        toExpand = replaceWithSeparator(toExpand, "\\");

        toExpand = replaceWithSeparator(toExpand, "/");

        // pull and translate tokens
        String temp = toExpand;
        int index;

        // Only segments followed by a separator are checked for variables, so a "$" in the last
        // segment is kept as written.
        while (  (index = temp.indexOf(File.separator)) != -1) {
            String tok = temp.substring(0, index);
            // look for variables
            if (tok.length() > 0 && tok.charAt(0) == '$') {
                String variable = tok.substring(1);
                // An undefined variable leaves the segment as written.
                String value = (String) variables.get(variable.toUpperCase());
                if (value != null) {
                    tok = value;
                }
            }
            expanded = expanded + tok + File.separator;
            temp = temp.substring(index+1);
        }

        expanded += temp;

        return expanded;
    }

    /**
     * Replaces all identifier-ignorable characters with underscores.
     */
    public static String removeIgnorableChars(String parseMe) {
        if (parseMe == null){
			return null;
		}
        //code for character replacement:
        for(int i = 0; i < parseMe.length(); i++){
            char badChar = parseMe.charAt(i);
            if (Character.isIdentifierIgnorable(badChar)){
                // String.replace changes every copy of the character at once, so later copies are
                // already gone when the loop reaches them.
                parseMe = parseMe.replace(badChar, '_');
            }
        }

        return parseMe;
    }

    /**
     * Replaces all characters that are not valid in Java
     * identifiers with underscores.
     */
    public static String sanitizeIdentifier(String parseMe) {
        if (parseMe == null){
			return null;
		}
        //code for character replacement:
        for(int i = 0; i < parseMe.length(); i++){
            char badChar = parseMe.charAt(i);
            // A character is kept if it may start or continue an identifier; for example "a-b c"
            // becomes "a_b_c".
            if (!Character.isJavaIdentifierPart(badChar) && !Character.isJavaIdentifierStart(badChar)){
                parseMe = parseMe.replace(badChar, '_');
            }
        }

        return parseMe;
    }

    /**
     * Returns the text between the first and last quote, or
     * everything after the quote if there is only one.
     */
    public static String unquote(String text) {
        // Text is passed through unchanged when it has no quote; a null argument throws.
        int quote1 = text.indexOf(unnamed.PathUtil.QUOTE);
        int quote2 = text.lastIndexOf(unnamed.PathUtil.QUOTE);
        if (quote1 == -1) {
            return text;
        }
        // With a single quote, everything after it is returned; for example "\"abc" gives "abc".
        if (quote1 == quote2) {
            return text.substring(quote1+1);
        }
        return text.substring(quote1+1, quote2);
    }

    public static String replaceWithSeparator(String text, String pattern) {
        String replaced = "";
        while (true) {
            // Patterns are replaced left to right and never rescanned, so separators that were
            // inserted are not matched again.
            int patternPos = text.indexOf(pattern);
            if (patternPos == -1) {
                replaced += text;
                break;
            }
            else {
                replaced += text.substring(0, patternPos) + File.separator;
                text = text.substring(patternPos+pattern.length());
            }
        }

        return replaced;
    }

}
