/*
 * Writes the file names of the current context's resources into a new temporary argument file and
 * expands to "@" followed by that file's quoted path. With no context, every root package of the
 * model is used instead. Each written file is recorded in the shared files vector. The FileCleaner
 * from getOutputType deletes every recorded file and empties the vector, so it must run only after
 * the tool has read the files. Any failure gives null and leaves no temporary file behind.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.patches.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ArgumentFileWriter implements ToolProvider {

    /**
     * Cleaner returned by getOutputType; created once in the constructor and bound to this
     * instance's files vector.
     */
    public FileCleaner tempFileCleaner;
    /** The argument files written since the last cleanup. */
    public final Vector files = new Vector();
    
    public ArgumentFileWriter() {
        tempFileCleaner = new FileCleaner() {
            // exitValue is ignored: recorded files are deleted whether the tool succeeded or not,
            // and the result of each delete is not checked.
            public void cleanup(int exitValue) {
                for (Enumeration enumeration = files.elements(); enumeration.hasMoreElements(); ) {
                    File tempFile = (File)enumeration.nextElement();
                    tempFile.delete();
                }
                files.removeAllElements();
            }
        };
    }

    public String expand(IdeContext context, Hashtable properties) {
        try {
            if (context == null) {
                try {
                    // A missing context is replaced by all root packages; any failure while
                    // reading the model makes the whole expansion null.
                    RwiPackageEnumeration tmp = RwiModelAccess.getModel().rootPackages(null);
                    Vector vector = new Vector();
                    while (tmp.hasMoreElements()) {
                        vector.add(tmp.nextRwiPackage());
                    }

                    RwiPackage[] elements = new RwiPackage[vector.size()];
                    vector.copyInto(elements);
                    context = new ElementContext(elements);
                } catch (Exception ex) {
                    return null;
                }
            }
            
            ResourceCollector collector = new ResourceCollector(context);
            String value = "";
            File tempFile = null;
            BufferedWriter writer = null;
            
            try {
                tempFile = new File(createTempFilePath());
                writer = new BufferedWriter(new FileWriter(tempFile));

                // This local shadows the files field, which is why the registration below has to
                // use this.files.
                Vector files = collector.getFiles();
                Vector definitionFiles = collector.getDefinitionFiles();

                Vector filenames = new Vector();
                // Merges both lists in order without duplicates, e.g. files [a, b] and definition
                // files [b, c] give a, b, c; contains is a linear scan, so the merge is quadratic
                // in the number of names.
                for (Enumeration enumeration = files.elements(); enumeration.hasMoreElements(); ) {
                    String filename = ((String)enumeration.nextElement());
                    if (!filenames.contains(filename))
                        filenames.add(filename);
                }
                for (Enumeration enumeration = definitionFiles.elements(); enumeration.hasMoreElements(); ) {
                    String filename = ((String)enumeration.nextElement());
                    if (!filenames.contains(filename))
                        filenames.add(filename);
                }

                for (int i = 0; i < filenames.size(); i++) {
                    String filename = (String)filenames.elementAt(i);
                    // Each name is quoted and its backslashes become forward slashes, e.g.
                    // C:\src\A.java is written as C:/src/A.java with whatever quoting PathUtils
                    // adds; the returned path of the argument file itself keeps its native
                    // separators.
                    filename = PathUtils.toQuotedPath(filename).replace('\\','/');
                    writer.write(filename + "\n");
                }
                writer.close();

                value = PathUtils.toQuotedPath(tempFile.getCanonicalPath());

                // The file is registered only after a successful write; a failed write closes and
                // deletes it below.
                this.files.addElement(tempFile);
            }
            catch (Exception ex) {
                // Also reached when createTempFilePath throws, in which case tempFile and writer
                // are still null and nothing needs closing or deleting.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (Exception closeEx) {
                    }
                }
                if (tempFile != null)
                    tempFile.delete();
                return null;
            }

            return "@" + value;
        } catch (Exception ex) {
        }
        return null;
    }
    
    public FileCleaner getOutputType() {
        return tempFileCleaner;
    }
    
    /**
     * Returns the absolute path of a newly created empty file; the file already exists on return,
     * so the caller overwrites it rather than creating it.
     */
    private String createTempFilePath() {
        
        // Prefer the system temp directory, else the HOME dir, for creating the temp file. Paths
        // with spaces are avoided, likely because the "@" argument would then be split.
        String homeDirPath = System.getProperty("java.io.tmpdir");
        if (homeDirPath == null || homeDirPath.indexOf(' ') != -1)
            homeDirPath = System.getProperty("user.home");
        if (homeDirPath == null || (homeDirPath.indexOf(' ') != -1)) {
            // no home dir or it contains a space: fall back to a fixed directory
            if (Environment.isFileSystemHasDrives()) {
                homeDirPath = "C:/";
            } else {
                homeDirPath = "/tmp";
            }
        }

        int index = 0;
        
        // Construct temp file
        File tempFile = new File(homeDirPath, "__out" + index + ".tmp");
        // The first unused index is taken, e.g. "__out0.tmp" exists so "__out1.tmp" is used; the
        // file is created atomically as it is checked.
        try {
            while (!tempFile.createNewFile()) {
                index += 1;
                tempFile = new File(homeDirPath, "__out" + index + ".tmp");            
            }
        } catch (IOException ex) {
            // The IOException is rethrown unchecked; expand catches it and returns null.
            throw new RuntimeException(ex.getMessage());
        }
        
        return tempFile.getAbsolutePath();
    }
}
