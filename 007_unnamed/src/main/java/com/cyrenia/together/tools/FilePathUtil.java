package com.cyrenia.together.tools;

import com.cyrenia.patches.Environment;
import com.cyrenia.patches.Workarounds;

import java.io.File;
import java.io.IOException;
import java.util.Stack;
import java.util.StringTokenizer;

/**
 * Utility functions for managing file path conversion between absolute paths and relative paths.  
 * Also includes some basic path validation functionality.
 *
 */
public class FilePathUtil {
    public static String driveSeparator = ":";
    public static char driveSeparatorChar = driveSeparator.charAt(0);
    public static final String ANCHOR_SEPARATOR = "#";

    public static String currentDirectory = ".";
    public static String parentDirectory = "..";

    /**
     * Returns a relative form of an absolute path, given a baseline directory.
     * What this means is that the path is represented as a relative path, and is
     * therefore relative to the baseline directory.
     * <br/>
     * Pre-conditions:
     * (1) The absolutePath must be an absolute path.  If this is not pass in an absolute path for this parameter, the absolutePath would be returned.
     * (2) The baseDirectory must be an absolute path.  If this is not pass in an absolute path for this parameter, then absolutePath is returned as is.
     * <br/>
     * Given these pre-conditions, this function will only convert the absolutePath if the absolutePath shares the same ancestor as the baseDirectory.
     * In other words, they should share the same root.  Otherwise, the relative representation becomes problematic since you have no common ancestor.
     * The function returns the same path as the absolutePath in this situation as well.
     *
     * @param baseDirectory Must be an absolute path value.  This will be used to create ".." type external relative paths if necessary.
     * @param absolutePath The absolute path which will be converted to a relative path form.  If it is not absolute, it is returned unchanged.
     * @return Relative path form if possible.  Else, absolutePath is returned without any modification.
     */
    public static String convertAbsoluteToRelative(String baseDirectory, String absolutePath) {
        File baseDirectoryFile = new File(baseDirectory);
        File absolutePathFile  = new File(absolutePath);

        String convertedPath = null;

        if (!baseDirectoryFile.isAbsolute() || !absolutePathFile.isAbsolute()) { // If either of the paths are not absolute paths, then do not proceed with the conversion.
            return absolutePath;
        }

        if (baseDirectory.endsWith(File.separator)) {
            baseDirectory = baseDirectory.substring(0, baseDirectory.length()-1);
        }

        String comparisonBasePath          = getComparisonName(baseDirectory);
        String comparisonFileSystemObjPath = getComparisonName(absolutePath);

        // Both sides of the test use comparison names, but the substring below is cut from the
        // original absolutePath, so removing relative references must not change the length of the
        // base prefix.
        if (comparisonFileSystemObjPath.startsWith(comparisonBasePath+File.separator) // Is a child.
            && (absolutePath.length() > (baseDirectory.length()+1))) {
            // Skips the base directory and the separator after it, e.g. base "/a/b" and path
            // "/a/b/c/d" give "c/d".
            convertedPath = absolutePath.substring(baseDirectory.length()+1);
        }
        else if (comparisonFileSystemObjPath.equals(comparisonBasePath) // Is same.
                 || comparisonFileSystemObjPath.equals(comparisonBasePath+File.separator)) {
            // The path is the base directory itself, with or without a trailing separator.
            convertedPath = ".";
        }
        else if (!hasOSDrives()
                 || !driveIncluded(absolutePath) // OS with drives and no drive included in path, thus assume drive is the same.
                 || (driveIncluded(baseDirectory) // Else OS with drives and drive included in path and drive is the same, thus remove drive.
                     && (comparisonBasePath.charAt(0) == comparisonFileSystemObjPath.charAt(0)))) {

            StringTokenizer baseDirectoryTokens = new StringTokenizer(baseDirectory, File.separator);
            StringTokenizer absolutePathTokens  = new StringTokenizer(absolutePath, File.separator);

            String aFileSystemObjToken = null;
            // After the loop, aFileSystemObjToken holds the first path token that differs from the
            // base, or null if every compared token matched.
            while(baseDirectoryTokens.hasMoreTokens() && absolutePathTokens.hasMoreTokens()) {
                aFileSystemObjToken = absolutePathTokens.nextToken();
                String aBasePathToken = baseDirectoryTokens.nextToken();

                if (FileName.equals(aFileSystemObjToken, aBasePathToken)) {
                    aFileSystemObjToken = null;
                }
                else { // We have found the point at which the two paths are different.
                    break;
                }
            }

            StringBuffer relativePath = new StringBuffer();

            // Each base token left over after the common prefix costs one "..", e.g. base "/a/b/c"
            // and path "/a/x/y" give "../../x/y".
            while (baseDirectoryTokens.hasMoreTokens()) {
                baseDirectoryTokens.nextToken(); // Note that we ignore the token contents, we're really just trying to find out the number of ".." use.

                relativePath.append(".."+File.separator);
            }

            if (null != aFileSystemObjToken) {
                // The differing base token was consumed inside the loop, so its ".." is added here
                // along with the path token already read.
                relativePath.append(".."+File.separator+aFileSystemObjToken);
            }

            if (relativePath.length() > 0) { // Remove trailing slash.  Otherwise, the path won't be a resolvable relative path.
                if (relativePath.charAt(relativePath.length()-1) == File.separatorChar) {
                    relativePath.setLength(relativePath.length()-1);
                }
            }
            while (absolutePathTokens.hasMoreTokens()) { // Add additional tokens from where the two paths part.
                relativePath.append(File.separator+absolutePathTokens.nextToken());
            }

            convertedPath = relativePath.toString();
        }

        // Null here means the drives differ, so no relative form exists and the input is returned
        // unchanged.
        return ((null == convertedPath)?(absolutePath):(convertedPath));
    }

    /**
     * Converts a list of absolute path values to a list of relative path values given a relative path unit.
     *
     * @param relativeRoot Must be an absolute path value.
     * @param absoluteDirectoryList A list of absolute paths.
     */
    public static String convertAllToRelative(String relativeRoot, String absoluteDirectoryList) {
        StringBuffer buf = new StringBuffer();
        // Empty tokens between path separators are dropped by StringTokenizer, so they do not
        // appear in the result.
        StringTokenizer tk = new StringTokenizer(absoluteDirectoryList, File.pathSeparator);

        while (tk.hasMoreTokens()) {
            if (buf.length() > 0) {
                buf.append(File.pathSeparatorChar);
            }

            buf.append(convertAbsoluteToRelative(relativeRoot, tk.nextToken()));
        }

        return buf.toString();
    }

    /**
     * Converts a list of relative path values to a list of absolute path values.
     *
     * @param relativeRoot Must be an absolute path value.
     * @param relativeDirectoryList A list of relative paths which will be used to create absolute paths, based of off the relativeRoot.
     */
    public static String convertAllToAbsolute(String relativeRoot, String relativeDirectoryList) {
        // A trailing separator is dropped so that joining below does not produce a doubled
        // separator.
        if (relativeRoot.endsWith(File.separator)) {
            relativeRoot = relativeRoot.substring(0, relativeRoot.length()-1);
        }
        StringBuffer buf = new StringBuffer();
        StringTokenizer tk = new StringTokenizer(relativeDirectoryList, File.pathSeparator);

        while (tk.hasMoreTokens()) {
            if (buf.length() > 0) {
                buf.append(File.pathSeparatorChar);
            }

            String path = tk.nextToken();

            File file = new File(path);
            // Entries that carry a drive are kept as they are even when they are not absolute,
            // e.g. "E:foo" on a drive OS.
            if (!driveIncluded(path) && !file.isAbsolute()) {
                path = getCanonicalPath(relativeRoot + File.separator + path);
                file = new File(path);
            }

            buf.append(path);
        }

        return buf.toString();
    }

    /**
     * Determines if the path starts with a drive specification, e.g. "E:".
     *
     * @param path the path to check
     * @return True if the second character of the path is the drive separator.
     */
    public static boolean driveIncluded(String path) {
        // Only the second character is checked, so any one-character prefix followed by ':' counts
        // as a drive.
        return path.length() >= 2 && path.charAt(1) == driveSeparatorChar;
    }

    /**
     * Finds the first ancestor directory of the directory in a list of directories
     * This will only return proper ancestors; that is, if 'str' is itself in 'dirs',
     * a call to findAncestor(path, str, true) will never return 'str'
     * This is useful to be used in order to determine if a folder is referencing 
     * at least one directory available in the list of directories provided
     * 
     * @param dirs the list of directories to check the ancestors against
     * @param str the path to find the ancestor of
     */
    public static String findAncestor(String dirs, String str) {
        return findAncestor(dirs, str, false);
    }

    /**
     * Finds the first ancestor directory of the directory in a list of directories
     * This will only return proper ancestors; that is, if 'str' is itself in 'dirs',
     * a call to findAncestor(path, str, true) will never return 'str'
     * This is useful to be used in order to determine if a folder is referencing 
     * at least one directory available in the list of directories provided
     * 
     * @param dirs the list of directories to check the ancestors against
     * @param str the path to find the ancestor of
     * @param properAncestor if this is a proper ancestor to search for or not
     */
    public static String findAncestor(String dirs, String str, boolean properAncestor) {
        // The first matching entry in list order wins, so an outer directory listed before an
        // inner one is returned in its place.
        StringTokenizer stok = new StringTokenizer(dirs, File.pathSeparator);

        while (stok.hasMoreTokens()) {
            String tok = stok.nextToken();
            if (isAncestor(tok, str, properAncestor)) {
                return tok;
            }
        }

        return null;
    }

    /**
     * Gets a canonical version of a path.  Using the File class method, File.getCanonicalPath(),
     * will not work under some circumstances, so this method should take care of some of the
     * issues.
     * @param path the path for which a canonical representation is desired
     * @return a canonical representation of the path
     */
    public static String getCanonicalPath(String path) {
        // First we check for workarounds associated with having a drive name
        if (hasOSDrives() && driveIncluded(path)) {
            // If the path ends with a drive but no file separator, add the file separator.
            // e.g. this will convert "E:" to "E:\"
            if (path.endsWith(driveSeparator) && Workarounds.needSeparatorAfterDrive()) {
                path = path + File.separator;
            }
            // If the path ends with a drive and a file separator, but no current directory,
            // add the current directory -- e.g. this will convert "E:\" to "E:\." to prevent
            // File.getCanonicalPath() from giving us an empty string.
            if (path.endsWith(driveSeparator+File.separator)
                && Workarounds.needDotAfterDrive()) {
                path = path + currentDirectory;
            }
        }

        // Find the longest leading part of the path that can be canonicalized
        int endIndex = path.length();
        String canonicalBasePath = "";

        // Each failed attempt cuts the path back to the previous separator, and the unresolved
        // tail is added back afterwards without change.
        while (endIndex > 0) {
            try {
                canonicalBasePath = new File(path.substring(0, endIndex)).getCanonicalPath();
                // Get rid of a trailing slash on the canonical path.
                if (Workarounds.needCorrectCanonicalPath() && canonicalBasePath.endsWith("/")) {
                    canonicalBasePath = canonicalBasePath.substring(0, canonicalBasePath.length()-1);
                }
                break;
            }
            catch (IOException ioe) {
                endIndex = path.lastIndexOf(File.separator, endIndex-1);
            }
        }
        // lastIndexOf returns -1 when no separator is left, so the whole path becomes the
        // uncanonicalized tail.
        if (endIndex < 0) {
            endIndex = 0;
        }

        canonicalBasePath += (path.substring(endIndex));

        // This resolves "." and ".." in the tail, which getCanonicalPath did not handle.
        canonicalBasePath = removeRelativeReferences(canonicalBasePath);

        if (hasOSDrives() && driveIncluded(canonicalBasePath)) {
            // Workaround: force a separator after a bare drive, e.g. "E:" becomes "E:/".
            if (canonicalBasePath.endsWith(driveSeparator)
                && Workarounds.needSeparatorAfterDrive()) {
                canonicalBasePath += File.separator;
            }

            // Workaround: force the drive letter to be lowercase, because
            // canonical paths generally produce upper case.
            if (Workarounds.needToForceCanonicalDriveLetter()) {
                char first = canonicalBasePath.charAt(0);
                if (Character.isUpperCase(first)) {
                    canonicalBasePath = Character.toLowerCase(first)+canonicalBasePath.substring(1);
                }
            }
        }

        return canonicalBasePath;
    }

    /**
     * Works just like getCanonicalPath(String) in that it supposedly returns a
     * canonical path.  However, this method will also add an anchor to the end
     * of the path.
     *
     * @param path
     * @param anchorName
     */
    public static String getCanonicalPath(String path, String anchorName) {
        return getCanonicalPath(path)+ANCHOR_SEPARATOR+anchorName;
    }

    /**
     * Gets the name of the path for comparison purposes.  This can be different
     * from the canonical path because it may deal with case-sensitivity only.
     * Thus, generally getCanonicalPath would return a filename whose case may not
     * be the same as the passed in file, whereas the comparison name returned
     * by this method would maintain the same case.  Therefore, the comparison
     * name is meant to be used for comparisons only, whereas getCanonicalPath()
     * returns the actual name of the file.
     *
     * @param path Path to be cleansed for comparing
     * @return The comparison filename
     */
    public static String getComparisonName(String path) {
        // Relative references are resolved first so that "a/./b" and "a/b" compare equal.
        path = removeRelativeReferences(path);

        // Comparison is case-folded whenever isOSCaseSensitive() returns false.
        if(!isOSCaseSensitive()) {
            return path.toLowerCase();
        }else if (Workarounds.needToForceCanonicalDriveLetter()) {
            char first = path.charAt(0);
            if (Character.isUpperCase(first)) {
                path = Character.toLowerCase(first)+path.substring(1);
            }
        }

        return path;
    }

    // Paths are treated as possibly carrying a drive on every platform.
    public static boolean hasOSDrives() {
        return true; 
    }

    /**
     * Determines if two paths have an ancestor relationship.  These paths can
     * be absolute or relative, but to be meaningful, they should both be one or
     * the other.
     *
     * @param parentPath Ancestor to be compared
     * @param childPath Descendent to be compared
     * @return True if the parentPath is an ancestor of the childPath.
     */
    public static boolean isAncestor(String parentPath, String childPath) {
        return isAncestor(parentPath, childPath, false);
    }
    
    /**
     * Determines if two paths have an ancestor relationship.  These paths can
     * be absolute or relative, but to be meaningful, they should both be one or
     * the other.
     *
     * @param parentPath Ancestor to be compared
     * @param childPath Descendent to be compared
     * @param proper If true, then an exact match will fail the ancestor test
     * @return True if the parentPath is an ancestor of the childPath.
     */
    public static boolean isAncestor(String parentPath, String childPath, boolean proper) {
        // For comparison purposes, we first normalize the paths
        parentPath = getComparisonName(parentPath);
        childPath = getComparisonName(childPath);

        // A plain prefix test would also match "/ab" against "/a", so the character after the
        // prefix is checked below.
        if (!childPath.startsWith(parentPath)) {
            return false;
        }

        if (childPath.length() == parentPath.length()) {
            return (proper == false);
        }
        // call charAt() only after checks for length equality is done!
        return ( childPath.charAt((parentPath.endsWith(File.separator))?(parentPath.length()-1):(parentPath.length())) == File.separatorChar);
    }

    /**
     * Determines if the default case-sensitivity of the operating system.
     *
     * @return True if the default case-sensitivity is case-sensitivity.
     */
    public static boolean isOSCaseSensitive() {
        // The result is false only on Windows and OS/2.
        return !(Environment.isWindows || Environment.isOS2);
    }

    /**
     * Resolves "." and ".." segments in a path.  Leading ".." segments that cannot
     * be resolved are kept.  Returns the path unchanged if nothing was resolved.
     */
    public static String removeRelativeReferences(String path) {
        Stack pathStack = new Stack();

        StringBuffer topDir = new StringBuffer();
        StringBuffer bottomDir  = new StringBuffer();

        boolean updated = false;
        String originalPath = path;

        // The drive prefix, e.g. "E:", is kept in topDir and does not take part in resolving ".."
        // segments.
        if (driveIncluded(path)) {
            int end = path.indexOf(driveSeparator);
            if (end > 0) {
                topDir.append(path.substring(0, end+1));
                path = path.substring(end+1);
            }
        }

        if (path.startsWith(File.separator)) {
            topDir.append(File.separator);
            path = path.substring(1);
        }

        if (path.endsWith(File.separator)) {
            bottomDir.insert(0, File.separator);
            path = path.substring(0, path.length()-1);
        }

        for (StringTokenizer tokenizer = new StringTokenizer(path, File.separator); tokenizer.hasMoreTokens(); ) {
            String tok = tokenizer.nextToken();

            if (tok.equals(currentDirectory)) { // Ignore, this is a reference to current directory; we do not care.
                updated = true;
            }
            else if (tok.equals(parentDirectory)) { // We have a parent reference.
                if (!pathStack.empty()) { // Remove the last item, the parent reference will be used to remove that item.
                    pathStack.pop();
                    updated = true;
                }
                else { // Pass ".." up the chain (this would be a relative path form only).
                    // An unresolved ".." is moved into the fixed prefix, so later segments cannot
                    // cancel it.
                    if (topDir.length() > 0) {
                        if (topDir.charAt(topDir.length()-1) != File.separatorChar) {
                            topDir.append(File.separator);
                        }
                    }

                    topDir.append(tok);
                    topDir.append(File.separator);
                }
            }
            else {
                pathStack.push(tok);
            }
        }

        // Returning the original string keeps its exact form, including repeated separators that
        // the tokenizer would otherwise collapse.
        if (updated == false) { // Shortcut cleanup since this isn't necessary.
            return originalPath;
        }

        // The stack is popped from the last segment back to the first, so each segment is inserted
        // at the front.
        StringBuffer retPath = bottomDir;
        while (!pathStack.empty()) {
            String top = (String)pathStack.pop();

            retPath.insert(0, top);

            if (!pathStack.empty()) {
                retPath.insert(0, File.separator);
            }
        }

        retPath.insert(0, topDir);

        return retPath.toString();
    }
}
