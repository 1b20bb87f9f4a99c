package com.cyrenia.together.tools;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.OrderedSet;

import com.cyrenia.component.diagnostic.Diagnostic;

import java.io.File;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * This class provides transparent access to the files in
 * directory tree and archive files.
 */
public class Path {
    private Path() {
        entries = new Array();
    }

    /**
     * @param pathString a string specifying a path to search:
     * zip files or/and java files.
     */
    public Path(String pathString) {
        this();
        setPath(pathString);
    }

    /**
     * @param name a file name - either java or zip file
     * @return
     * <code>true</code>	if this path contains given name.
     * <code>false</code> otherwise.
     */
    public boolean contains(String name) {
        // Compares against each entry's path string through FileName.equals, so this asks whether
        // the name is itself a path entry, not whether an entry holds a file of that name.
        Enumeration	en = getEntries();
        while (en.hasMoreElements()) {
            PathEntry entry = (PathEntry) en.nextElement();
            if (FileName.equals(name, entry.toString()))
                return true;
        }
        return false;
    }

    /**
     * @param name of a file - either java or zip file.
     * @return <code>PathEntry</code> if this path contains given name.
     * <code>null</code> otherwise.
     */
    public PathEntry getContainingEntry(String name) {
        // Entries are tried in path order, so when several entries hold the same name the earliest
        // one in the path string wins.
        Enumeration	en = getEntries();
        while (en.hasMoreElements()) {
            PathEntry entry = (PathEntry) en.nextElement();
            if (entry.contains(name))
                return entry;
        }
        return null;
    }

    /**
     * Enumerates the path entries, parsing the path string lazily.
     */
    private Enumeration getEntries() {
        // Each call makes a fresh enumeration over the shared entries list; elements already
        // parsed are replayed first and the rest of the path string is parsed only as far as the
        // caller walks.
        return new EntriesEnumeration();
    }

    /**
     * @param packageName a name of a package to match
     * @param extension a pattern to be matched
     * @param list instance of <code>COM.objectspace.jgl.Array</code> to be filled by matches.
     */
    public void getFiles(String packageName, String extension, Array list) {
        // A package name such as "a.b" becomes the relative directory "a/b" (with the platform
        // separator) for PathEntry.list.
        String relativeDir = packageName.replace('.', File.separatorChar);
        Enumeration	en = getEntries();
        while (en.hasMoreElements()) {
            PathEntry entry = (PathEntry) en.nextElement();
            String[] files = entry.list(relativeDir);
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++){
                    // The match is a plain suffix test, so an extension of ".java" or just "java"
                    // both work; an empty extension matches every file.
                    if (files[i].endsWith(extension))
                        list.add(entry.getUrl(files[i]));
                }
            }
        }
    }

    /**
     * @param list instance of <code>COM.objectspace.jgl.OrderedSet</code> to be filled by package names.
     * This call fill "list" with all indexed package names.
     */
    public void getPackages(OrderedSet list) {
        Enumeration	en = getEntries();
        while (en.hasMoreElements()) {
            PathEntry entry = (PathEntry) en.nextElement();
            entry.getRelativeDirs(list);
        }
    }

    /**
     * @return a path string.
     */
    public String getPath() {
        return myPathString;
    }

    /**
     * @param name of a file to process
     * @return Url object, or <code>null</code> if not found
     */
    public Url getUrl(String name) {
        Enumeration	en = getEntries();
        while (en.hasMoreElements()) {
            PathEntry entry = (PathEntry) en.nextElement();
            Url file = entry.getUrl(name);
            if (file != null) return file;
        }
        return null;
    }

    /**
     *  Checks whether the file name has a zip or jar extension.
     */
    private static boolean isArchiveFile(String fname) {
        // A name with no dot is never an archive; for "lib/x.jar" the extension taken is "jar".
        int index = fname.lastIndexOf('.');
        if (index == -1) return false;

        String ext = fname.substring(index+1);
        if (ext == null) return false;

        return (FileName.equals(ext, "zip") ||
                FileName.equals(ext, "jar"));
    }

    /**
     * @param pathString a string specifying a path to search:
     * zip files or/and java files.
     */
    public void setPath(String pathString) {
        // Clearing the parsed entries and resetting the parse position makes the next enumeration
        // start parsing the new string from its beginning.
        entries.clear();

        myPathString = pathString;
        myUnparsedIndex = 0;
    }

    private final class EntriesEnumeration implements Enumeration {
        /**
         * Captured when the enumeration is created; entries added by later parsing are expected to
         * show up through this same enumeration of the live list.
         */
        public Enumeration myParsedEnumeration = entries.elements();

        public boolean hasMoreElements() {
            // Parses ahead until an entry is available or the text is used up, so true means
            // nextElement will return an entry.
            parseAhead();
            return myParsedEnumeration.hasMoreElements();
        }

        private void parseAhead() {
            if (!myParsedEnumeration.hasMoreElements()) {
                boolean parsed = false;
                // Keeps consuming path segments until one produces a usable entry, so empty
                // segments and unresolvable names are skipped rather than ending the enumeration.
                while (!parsed && (myUnparsedIndex >= 0) && (myUnparsedIndex < myPathString.length())) {
                    int separatorIndex = myPathString.indexOf(File.pathSeparatorChar, myUnparsedIndex);
                    // Skips empty segments: for "a::b" the second separator sits right at the
                    // current index and the empty segment between them is passed over.
                    if ((separatorIndex > myUnparsedIndex) || (separatorIndex < 0)) {
                        String pathName = (separatorIndex > 0)? myPathString.substring(myUnparsedIndex, separatorIndex) :
                                                myPathString.substring(myUnparsedIndex);
                        PathEntry root = null;
                        // if the extension of entry file is 'zip' or 'jar', call new archive.
                        if (isArchiveFile(pathName))
                            root = Archive.getInstance(pathName);
                        // An archive that cannot be opened falls back to being treated as a
                        // directory tree.
                        if (root == null)
                            root = DirectoryTree.getInstance(pathName);

                        Diagnostic.trace(TRACE, "add pathName=" + pathName+" root="+root);
                        if (root != null) {
                            entries.add(root);
                            parsed = true;
                        }
                    }
                    // Moves past the separator, or to the end of the string for the last segment,
                    // so the loop always makes progress.
                    myUnparsedIndex = (separatorIndex >= 0)? separatorIndex+1 : myPathString.length();
                }
            }
        }

        public Object nextElement() {
            parseAhead();
            // Parsing reached the end of the string without adding an entry.
            if (!myParsedEnumeration.hasMoreElements()) throw new NoSuchElementException();
            return myParsedEnumeration.nextElement();
        }
    }

    public String myPathString;
    public int myUnparsedIndex;
    public Array entries;

    public static final String TRACE = "Path";
    public static final String TRACE2 = "Path2";
}
