package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.vcs.VcsProviderException;

import java.io.File;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class VcsPathUtils
{
    public static String getTempFilePath ()
    { return IdeAccess.getIdeManager ().getTempFile (); }

    /**
     * Joins parent and path with native separators. An absolute path replaces the parent, and a
     * separator is added only when the parent does not already end in one. Example: "C:/a" + "b/c"
     * gives "C:\a\b\c" on Windows with the default '/' alternate separator.
     */
    public static String resolvePath (String parent, String path)
    {
        String nativeParent = VcsPathUtils.fromAltSeparator (parent);
        String nativePath = VcsPathUtils.fromAltSeparator (path);
        String result;
        if (parent.equals (""))
        {
            result = nativePath;
        }
        else if (path.equals (""))
        {
            result = nativeParent;
        }
        else
        {
            result = nativeParent;
            File pathFile = new File (path);
            if (pathFile.isAbsolute ())
                result = nativePath;
            else
            {
                if (result.charAt (result.length () - 1) == File.separatorChar)
                    result += nativePath;
                else
                    result += File.separatorChar + nativePath;
            }
        }
        return result;
    }


    /**
     * Converts native separators to '/' and then normalizes, so "a\.\b\..\c" becomes "a/c".
     */
    public static String toUnixPath (String path)
    {
        if (path.equals (""))
            return path;
        char separator = '/';
        return normalizePath (path.replace (File.separatorChar, separator), separator);
    }


    public static String fromAltSeparator (String path)
    {
        if (path != null)
            path = path.replace (altSeparator, File.separatorChar);
        return path;
    }


    public static String toNativePath (String path)
    {
        path = VcsPathUtils.fromAltSeparator (path);
        return normalizePath (path, File.separatorChar);
    }


    /**
     * Keeps leading separators as a prefix, then removes "." segments and folds "x/.." pairs; a
     * leading ".." stays. Examples: "/a/./b/../c" becomes "/a/c", and "" after folding becomes
     * ".". A trailing drive colon gets a separator so "C:" stays a root.
     */
    private static String normalizePath (String path, char separator)
    {
        StringTokenizer tokenizer = null;
        Vector vector = null;
        String prefix = "";
        String result = path;
        if (result.equals (""))
            return result;
        while (result.length () > 0 && result.charAt (0) == separator)
        {
            prefix += separator;
            result = result.substring (1);
        }
        tokenizer = new StringTokenizer (result, (new Character (separator)).toString ());
        vector = new Vector (tokenizer.countTokens ());
        while (tokenizer.hasMoreTokens ())
        {
            String token = tokenizer.nextToken ();
            vector.addElement (token);
        }
        // size is re-read after each removal, and i steps back after a pair fold so the newly
        // adjacent segment is checked.
        for (int size = vector.size (), i = 0; i < size; i++, size = vector.size ())
        {
            if (vector.elementAt (i).equals ("."))
                vector.removeElementAt (i--);
            else
            {
                if (vector.elementAt (i).equals ("..") &&
                    i > 0 && !vector.elementAt (i - 1).equals ("") &&
                    !vector.elementAt (i - 1).equals (".."))
                {
                    vector.removeElementAt (i - 1);
                    vector.removeElementAt (i - 1);
                    i -= 2;
                }
                else if (vector.elementAt (i).equals ("") &&
                    i > 0 && !vector.elementAt (i - 1).equals (""))
                    vector.removeElementAt (i);
            }
        }
        Enumeration elements = vector.elements ();
        result = "";
        while (elements.hasMoreElements ())
            result += separator + (String)elements.nextElement ();
        result = result.substring (Math.min (1, result.length ()), result.length ());
        if (result.equals ("") && prefix.equals (""))
            result = ".";
        if (result.endsWith (":"))
            result += separator;
        return prefix + result;
    }


    /**
     * Skips strings that already start with a quote. An empty path is returned unchanged since
     * needsQuotes is false.
     */
    public static String quoteIfSpaces (String path)
    {
         if (needsQuotes (path) && path.charAt (0) != '\"')
             path = '\"' + path + '\"';
         return path;
    }


    /**
     * Space and cmd.exe metacharacters ( & | < > ^ ( ) ) force quoting.
     */
    private static boolean needsQuotes (String path)
    {
        for (int i = 0; i < path.length (); i++)
        {
            if (" &|<>^()".indexOf (path.charAt (i)) >= 0)
                return true;
        }
        return false;
    }


    /**
     * Removes amount of specified character
     * from the beginning and from end of string
     *
     * @param   originalString string to trim
     * @param   charToTrim character to remove from string
     * @return trimmed string
     */
    public static String trimChar (String originalString, char charToTrim)
    {
        if (originalString.equals (""))
            return originalString;
        int posBegin, posEnd;
        for (posBegin = 0; posBegin < originalString.length () - 1; posBegin++)
        {
            if (originalString.charAt (posBegin) != charToTrim)
                break;
        }
        for (posEnd = originalString.length () - 1; posEnd > posBegin; posEnd--)
        {
            if (originalString.charAt (posEnd) != charToTrim)
                break;
        }
        // When the string is all charToTrim, posEnd stays at posBegin and the result is empty.
        // Example: trimChar("--a-", '-') gives "a".
        if (originalString.charAt (posEnd) != charToTrim)
            posEnd++;
        String result = originalString;
        if (posBegin > 0 || posEnd < originalString.length ())
            result = originalString.substring (posBegin, posEnd);
        return result;
    }


    /**
     * Build command list that will change local
     * path to specified
     * @param currentPath new local path
     * @param command current path would be passed to this command
     * @return command will be passed through batch file
     */
    static public String buildChangeDirCommand (String currentPath, String command) throws VcsProviderException
    {
        String result = "";
        String separator = System.getProperty ("line.separator");
        if (currentPath.length () > 1 && currentPath.charAt (1) == ':')
        {
             result = currentPath.substring (0, 2) + separator;
        }
        if (currentPath.equals (""))
            currentPath = ".";
        else
        {
            // Checking MSDOS built in command ChangeDirCommand
            CommandExecutor executor = new CommandExecutor ();
            ChangeDirectoryCommand cd = new ChangeDirectoryCommand (VcsPathUtils.quoteIfSpaces (currentPath));
            executor.addCommand (cd);
            executor.execute ();
            if (!CommandExecutor.filterOutput ().equals (""))
            {
                throw new VcsProviderException ("Unable to change current directory to: " +
                    VcsPathUtils.quoteIfSpaces (currentPath) + " cd command return: " + CommandExecutor.filterOutput ());
            }
        }
        return result + "cd " + VcsPathUtils.quoteIfSpaces (currentPath) + separator + command;
    }


    public static boolean isWindows;
    public static boolean isWindows95;
    public static boolean isWindowsNT;
    public static boolean isPosix;
    public static boolean isMac;

    public static VcsSettingsManager provider;
    public static char altSeparator;

    /**
     * Platform detection depends on substrings of os.name. The alternate separator comes from the
     * first character of vcs.script.altFileSeparator, and defaults to '/'.
     */
    static
    {
        String system = System.getProperty ("os.name");
        String platform = "posix";
        if (system != null)
        {
            if (system.toLowerCase ().indexOf ("win") >= 0)
                platform = "windows";
            else if (system.toLowerCase ().indexOf ("mac") >= 0)
                platform = "mac";
        }
        isWindows = platform.equals ("windows");
        isWindows95 = platform.equals ("windows") && system.toLowerCase ().indexOf ("95") >= 0;
        isWindowsNT = platform.equals ("windows") && system.toLowerCase ().indexOf ("nt") >= 0;
        isPosix = platform.equals ("posix");
        isMac = platform.equals ("mac");
        provider = VcsSettingsManager.getInstance ();
        String alt = provider.getSetting ("vcs.script.altFileSeparator", "");
        if (alt.equals (""))
            altSeparator = '/';
        else
            altSeparator = alt.charAt (0);
    }
}
