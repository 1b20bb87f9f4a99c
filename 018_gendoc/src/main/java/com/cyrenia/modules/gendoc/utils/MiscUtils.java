package com.cyrenia.modules.gendoc.utils;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/** Handle all miscellaneous tasks*/
public class MiscUtils {
    public static final double MM_PER_INCH = 25.4;
    static public boolean useTogetherAPIs = false;


    /**
     *  Check query expression syntax and semantics.
     * @param expression query expression
     * @param resultClass result type
     * @param parent parent component for error message
     * @param errMsgTitle error message tiyl
     * @param emptyExprMsg parameters for emoty expression check:<br>
     * null - empty expression allowed otherwise - not allowed (only if <code>useTogetherAPIs</code> == true!)
     * @return true if no syntax or semantic errors
     */
    public static boolean checkExpression(String expression, Class resultClass, Component parent, String errMsgTitle, String emptyExprMsg) {
        // When the flag is off no check runs, so every expression passes, even an empty one.
        if (! useTogetherAPIs)
            return true;

        // Throws NullPointerException on a null expression; only whitespace counts as empty.
        if (expression.trim().length() == 0) {
            if (emptyExprMsg == null)
                return true;
            else {
                showErrorMessage(parent, "Error", emptyExprMsg);
                return false;
            }
        }

        try {
            GenDocQueryContext.checkQueryExpression(expression, resultClass);
        } catch (Exception e) {
            // The dialog shows the title, the quoted expression and the checker's message on
            // separate lines.
            String errMsg = errMsgTitle + ":\n'" + expression + "'\n" + e.getMessage();
            showErrorMessage(parent, "Error", errMsg);
            return false;
        }
        return true;
    }
    
    /**
     *  Check query expression syntax and semantics.
     * @param expression query expression
     * @param resultClass result type
     * @param errMsgTitle error message tiyl
     * @return error message if there are errors
     */
    public static String checkExpression(String expression, Class resultClass, String errMsgTitle) {
        // Returns null both for a valid expression and whenever checking is skipped, so null means
        // only "no error found".
        if (useTogetherAPIs && expression.trim().length() > 0) {
            try {
                GenDocQueryContext.checkQueryExpression(expression, resultClass);
            } catch (Exception e) {
                return errMsgTitle + ":\n'" + expression + "'\n" + e.getMessage();
            }
        }
        return null;
    }

    /** Clone given color*/
    public static Color cloneColor(Color color) {
        // Rebuilding from getRGB keeps the alpha too, since getRGB packs it in the high byte.
        return new Color(color.getRGB());
    }

    /** Clone given font*/
    public static Font cloneFont(Font font) {
        // Only name, style and size carry over; any other font attributes are dropped.
        return new Font(font.getName(), font.getStyle(), font.getSize());
    }

    /**
     * Copy file with given file name into another.
     * Do not make copying if destination file already exists.
     * @param fromFileName file name to copy from
     * @param toFileName file name of created destination file
     * @param force TRUE - copy file if destination one already exists
     * @return TRUE if copying was successful
     */
    public static boolean copyFile(String fromFileName, String toFileName, boolean force) {
        // do not copy file if it already exists
        if (!force) {
            File toFile = new File(toFileName);
            // Without force an existing target counts as success even though nothing was copied.
            if (toFile.exists()) {
                return true;
            }
        }
    
        FileInputStream fromStream = null;
        FileOutputStream toStream = null;
        try {
            fromStream = new FileInputStream(fromFileName);
            toStream = new FileOutputStream(toFileName);
            byte[] buffer = new byte[16*1024];
            int off = 0;
            int len;
    
            // Reads until read returns -1; off stays 0 because each chunk fills the buffer from
            // its start.
            while ((len = fromStream.read(buffer)) > 0) {
                toStream.write(buffer, off, len);
            }
    
            // Streams are closed here on the success path; if a read or write throws, the catch
            // closes them.
            fromStream.close();
            toStream.close();
        } catch (Exception e) {
            closeQuietly(fromStream);
            closeQuietly(toStream);
            return false;
        }
        return true;
    }
    
    /** Create image from file for given component*/
    public static Image createImage(Component comp, String imageFileName) {
        byte[] imageData = null;
        
        FileInputStream imageStream = null;
        try {
            File imageFile = new File(imageFileName);
            imageStream = new FileInputStream(imageFile);
            // The array size comes from the file length cast to int, so files over 2 GB do not
            // fit.
            imageData = new byte[(int) imageFile.length()];
            // A single read call fills the array; the image is built from whatever bytes it
            // returned.
            imageStream.read(imageData);
        } catch (Exception e) {
            // Any failure, including a missing file, gives null rather than an exception.
            return null;
        } finally {
            closeQuietly(imageStream);
        }

        return comp.getToolkit().createImage(imageData);
    }

    /** Create border*/
    public static Border createOutlineBorder(Component comp) {
        // The component argument is not used; every call returns a new default etched border.
        return new EtchedBorder();
    }

    /** Create thin lowered border*/
    public static Border createThinLoweredBorder(Component comp) {
        BevelBorder sampleBorder = new BevelBorder(BevelBorder.LOWERED);
        // Inner highlight and shadow take the background colour, so only the outer line of the
        // bevel shows, one pixel wide.
        Color bkgrColor = comp.getBackground();
        Color highlightColor = sampleBorder.getHighlightOuterColor(comp);
        Color shadowColor = sampleBorder.getShadowOuterColor(comp);
        return BorderFactory.createBevelBorder(BevelBorder.LOWERED,
                                               highlightColor, bkgrColor,
                                               shadowColor, bkgrColor);
    }

    /** Create vector from enumeration*/
    public static Vector createVector(Enumeration enumeration) {
        Vector v = new Vector();

        while (enumeration.hasMoreElements()) {
            v.addElement(enumeration.nextElement());
        }

        return v;
    }

    /** Copy exception stack trace to clipboard*/
    public static void dumpExceptionToClipboard(Throwable e) {
        StringWriter stringWriter = new StringWriter();
        e.printStackTrace(new PrintWriter(stringWriter, true));
        String strStackTrace = stringWriter.toString();
        // Carriage returns and tabs are stripped so the pasted trace has plain newlines and no
        // indentation.
        strStackTrace = removeChars(strStackTrace, "\r\t");
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        StringSelection contents = new StringSelection(strStackTrace);
        // The owner is a shared no-op observer; losing clipboard ownership needs no action.
        clipboard.setContents(contents, defaultClipboardOwner);
    }

    /** Duplicate given string given number of times*/
    public static String duplicateStr(String str, int num) {
        String resultStr = new String();
        // Zero or a negative count yields an empty string.
        while (--num >= 0) {
            resultStr += str;
        }
        return resultStr;
    }

    /** Return parent dir of given file */
    public static String getParentDir(String path) {
        path = path.trim();
        // Trailing separators are dropped first, so "a/b/" gives "a" rather than "a/b"; null means
        // no parent.
        while (path.endsWith(File.separator)) {
            path = path.substring(0, path.lastIndexOf(File.separator));
        }
        return new File(path).getParent();
    }

    /** Convert inches to points*/
    public static double inch2pt(double in) {
        // There are 72 points to the inch.
        return 72. * in;
    }

    /** Merges strings in vector into one string*/
    public static String mergeStrings(Vector strings, String delimiter) {
        String result = new String();
        for (Enumeration stringEnum = strings.elements(); stringEnum.hasMoreElements(); ) {
            Object str = stringEnum.nextElement();
            // Null entries are skipped and add no delimiter; the delimiter comes only between
            // non-null items.
            if (str != null) {
                if (result.length() > 0) {
                    result += delimiter;
                }
                // A non-String, non-null element throws ClassCastException.
                result += (String) str;
            }
        }

        return result;
    }

    /** Convert millimiters to points*/
    public static double mm2pt(double mm) {
        // Example: 25.4 mm is one inch, which is 72 pt.
        return mm / MM_PER_INCH * 72.;
    }

    /** Convert millimiters to twips*/
    public static int mmToTwips(double mm) {
        // A twip is 1/1440 inch, so mm * 1440 / 25.4; 25.4 mm gives 1440. The cast truncates
        // toward zero.
        return (int) (mm * 14400. / 254.);
    }

    /** Convert points to inches*/
    public static double pt2inch(double points) {
        return points / 72.;
    }

    /**
     * Convert points to milimiters
     */
    public static double pt2mm(double points) {
        return points / 72. * MM_PER_INCH;
    }

    /** Convert points to twips*/
    public static int ptToTwips(double points) {
        // One point is 20 twips; the cast drops any fraction, so 10.99 pt gives 219.
        return (int) (points * 20.);
    }

    /**
     * Remove all characters in the given set from the input string
     */
    public static String removeChars(String strSource, String chars) {
        char[] strArray;
        String strResult;

        strArray = strSource.toCharArray();

        strResult = new String();

        for (int i = 0; i < strArray.length; i++) {
            char ch = strArray[i];
            if (chars.indexOf(ch) < 0) {
                strResult += ch;
            }
        }
        return strResult;
    }

    /** Remove extra spaces in the input string*/
    public static String removeExtraSpaces(String str) {
        String strResult;
        char prev_ch = 0;

        strResult = new String();

        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            // Only the plain space character collapses; a run of spaces keeps its first one, and
            // tabs are untouched.
            if (ch != ' ' || prev_ch != ' ') {
                strResult += ch;
                prev_ch = ch;
            }
        }
        return strResult;
    }

    /** Replace all occurrence of [oldChar] with [newSubstr] in the given string*/
    public static String replaceChar(String strSource, char oldChar, String newSubstr) {
        int fromIndex = 0;
        int index;

        if ((index = strSource.indexOf(oldChar)) < 0) {
            return strSource;
        }
        String strResult;

        strResult = new String();

        do {
            strResult += strSource.substring(fromIndex, index);
            strResult += newSubstr;
            // Moves past the single replaced character, so a newSubstr that contains oldChar is
            // never rescanned.
            index = index + 1;
            fromIndex = index;
        } while ((index = strSource.indexOf(oldChar, fromIndex)) >= 0);
        strResult += strSource.substring(fromIndex);
        return strResult;
    }
    /** Replace all occurrence of [oldChars] with [newSubstr] at the beginning of the source string.*/
    public static String replaceLeadingChars(String strSource, String oldChars, String newSubstr) {
        String strResult;

        strResult = new String();
        int oldCharsLen = oldChars.length();
        int index;

        // An empty oldChars loops forever, since startsWith("") is always true and the index never
        // advances.
        for (index = 0;
             strSource.startsWith(oldChars, index);
             index += oldCharsLen) {
            // Example: source "\t\tx", oldChars "\t", newSubstr "  " gives "    x"; only a leading
            // run is replaced.
            strResult += newSubstr;
        }

        strResult += strSource.substring(index);
        return strResult;
    }

    /**
     * Replace open-close tag sequences in the given string
     */
    public static String replaceOpenCloseTags(String strSource, String oldOpenTag, String newOpenTag, String oldCloseTag, String newCloseTag) {
        int fromIndex = 0;
        int openIndex;

        if ((openIndex = strSource.indexOf(oldOpenTag)) < 0) {
            return strSource;
        }
        String strResult;

        strResult = new String();

        do {
            strResult += strSource.substring(fromIndex, openIndex);
            int closeIndex;
            // The close tag is searched from the end of the open tag, so it cannot match inside
            // the open tag.
            if ((closeIndex = strSource.indexOf(oldCloseTag, openIndex + oldOpenTag.length())) < 0) {
                // An open tag with no close after it leaves the rest of the source unchanged.
                strResult += strSource.substring(openIndex, strSource.length());
                return strResult;
            }
            strResult += newOpenTag;
            fromIndex = openIndex + oldOpenTag.length();
            strResult += strSource.substring(fromIndex, closeIndex);
            strResult += newCloseTag;
            fromIndex = closeIndex + oldCloseTag.length();
        } while ((openIndex = strSource.indexOf(oldOpenTag, fromIndex)) >= 0);
        strResult += strSource.substring(fromIndex);
        return strResult;
    }

   /**
     * Case-insensitive replacement of open-close tag sequences in the given string
     */
    public static String replaceOpenCloseTagsIC(String strSource, String oldOpenTag, String newOpenTag, String oldCloseTag, String newCloseTag) {
        int fromIndex = 0;
        int openIndex;
        // Matching uses upper-cased copies while output is cut from the original, which assumes
        // upper-casing keeps every index in place.
        String strSourceUpr = new String(strSource).toUpperCase();
        String oldOpenTagUpr = new String(oldOpenTag).toUpperCase();
        String oldCloseTagUpr = new String(oldCloseTag).toUpperCase();

        if ((openIndex = strSourceUpr.indexOf(oldOpenTagUpr)) < 0) {
            return strSource;
        }
        String strResult;

        strResult = new String();

        do {
            strResult += strSource.substring(fromIndex, openIndex);
            int closeIndex;
            if ((closeIndex = strSourceUpr.indexOf(oldCloseTagUpr, openIndex + oldOpenTag.length())) < 0) {
                strResult += strSource.substring(openIndex, strSource.length());
                return strResult;
            }
            strResult += newOpenTag;
            // Offsets advance by the original tag lengths, which must equal the upper-cased
            // lengths for the cut points to line up.
            fromIndex = openIndex + oldOpenTag.length();
            strResult += strSource.substring(fromIndex, closeIndex);
            strResult += newCloseTag;
            fromIndex = closeIndex + oldCloseTag.length();
        } while ((openIndex = strSourceUpr.indexOf(oldOpenTagUpr, fromIndex)) >= 0);
        strResult += strSource.substring(fromIndex);
        return strResult;
    }

   /**
     * Replace all occurrence of [oldSubstr] with [newSubstr] in the given string
     */
    public static String replaceSubstring(String strSource, String oldSubstr, String newSubstr) {
        int fromIndex = 0;
        int index;

        // An empty oldSubstr never advances fromIndex, so the loop does not end.
        if ((index = strSource.indexOf(oldSubstr)) < 0) {
            return strSource;
        }
        String strResult;

        strResult = new String();

        do {
            strResult += strSource.substring(fromIndex, index);
            strResult += newSubstr;
            fromIndex = index + oldSubstr.length();
        } while ( (index = strSource.indexOf(oldSubstr, fromIndex)) >= 0);
        strResult += strSource.substring(fromIndex);
        return strResult;
    }

    /**
     * Replace a number of first occurrence of [oldSubstr] with [newSubstr] in the given string
     */
    public static String replaceSubstring(String strSource, String oldSubstr, String newSubstr, int num) {
        int fromIndex = 0;
        int index;

        String strResult = new String();

        // Replaces at most num matches left to right; zero or a negative num returns the source
        // unchanged.
        for ( ; num > 0; num--) {
            if ((index = strSource.indexOf(oldSubstr, fromIndex)) < 0) {
                break;
            }
            strResult += strSource.substring(fromIndex, index);
            strResult += newSubstr;
            fromIndex = index + oldSubstr.length();
        }
        strResult += strSource.substring(fromIndex);
        return strResult;
    }

    /**
     * Case-insensitive replacement of all occurrence of [oldSubstr] with [newSubstr] in the given string.
     */
    public static String replaceSubstringIC(String strSource, String oldSubstr, String newSubstr) {
        int fromIndex = 0;
        String strSourceUpr = new String(strSource).toUpperCase();
        String oldSubstrUpr = new String(oldSubstr).toUpperCase();
        int index;

        if ((index = strSourceUpr.indexOf(oldSubstrUpr)) < 0) {
            return strSource;
        }
        String strResult;

        strResult = new String();

        do {
            strResult += strSource.substring(fromIndex, index);
            strResult += newSubstr;
            // The skip uses the original length, which must match the upper-cased length for later
            // indexes to stay correct.
            fromIndex = index + oldSubstr.length();
        } while ( (index = strSourceUpr.indexOf(oldSubstrUpr, fromIndex)) >= 0);
        strResult += strSource.substring(fromIndex);
        return strResult;
    }

    /**
     * Resolve file directory
     * @param samplePath sample file full name
     * @param altDir alternative directory if sample directory is incorrect
     * @param defaultDir default directory
     * @return resolved file path
     */
    public static String resolveFileDir(String samplePath, String altDir, String defaultDir) {
        // Walks up from samplePath to the nearest existing directory, so a file path resolves to
        // the folder holding it.
        for (String dir = samplePath; dir != null; ) {
            File file = new File(dir);
            if (file.isDirectory() && file.exists()) {
                // check if it is a directory!
                return dir;
            }
            dir = file.getParent();
        }
        if (altDir != null) {
            File file = new File(altDir);
            // Unlike the sample path, altDir only has to exist; it may be a plain file.
            if (file.exists()) {
                return altDir;
            }
        }
        return defaultDir;
    }

    public static void showErrorMessage(Component parent, String title, String message) {
        // With no parent the dialog is centred on the shared root frame.
        JOptionPane.showMessageDialog(parent != null ? parent : JOptionPane.getRootFrame(), message, title, JOptionPane.ERROR_MESSAGE);
    }

    public static void showException(Component parent, Throwable e) {
        // The full trace goes to the clipboard first, so the dialog can point the user there.
        MiscUtils.dumpExceptionToClipboard(e);
        MiscUtils.showErrorMessage(parent, "GenDoc Error", "Exception:\n" + e.toString() + "\nSee clipboard contents for detailed description...");
    }

    /**
     * Sort vector using the given comparer.
     * @param v vector to sort
     * @param comparer comparer providing lessThan() for vector items
     */
    public static void sortVector(Vector v, SortComparer comparer) {
        (new ComparerSorter(comparer)).sort(v);
    }

    /**
     * Sort vector by key values.
     * @param v vector to sort
     * @param keyTable hashtable from vector item objects (the keys) to some other key objects (the values) having
     * lessThan() method
     */
    public static void sortVector(Vector v, Hashtable keyTable) {
        (new StringKeySorter(keyTable)).sort(v);
    }

    /**
     * Trim leading whitespaces
     */
    public static String trimLeadingWhitespaces(String str) {
        int i;
        for (i = 0; i < str.length() && Character.isWhitespace(str.charAt(i)); i++) {
            ;
        }
        return str.substring(i);
    }

    /**
     * Trim trailing whitespaces
     */
    public static String trimTrailingWhitespaces(String str) {
        int i;
        for (i = str.length(); --i >= 0 && Character.isWhitespace(str.charAt(i)); ) {
            ;
        }
        return str.substring(0, i + 1);
    }

    /** Convert twips to millimiters.*/
    public static double twipsToMm(int twips) {
        return (double) twips * 254. / 14400.;
    }

    /** Convert twips to points.*/
    public static double twipsToPt(int twips) {
        return (double) twips / 20.;
    }    
    
    /** Closes the stream if there is one, ignoring a failure to close it. */
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
            }
        }
    }

    static class ClipboardObserver implements ClipboardOwner {
        public void lostOwnership(Clipboard clipboard, Transferable contents) {
        }
    }

    private static ClipboardOwner defaultClipboardOwner = new ClipboardObserver();
}
