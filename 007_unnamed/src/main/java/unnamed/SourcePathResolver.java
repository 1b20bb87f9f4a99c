package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.together.service.project.Project;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectRoot;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Resolves to the currently active source-paths.
 * 
 */
public class SourcePathResolver implements ToolProvider {
    
    /**
     * Joins the non-import roots with the path separator, cutting each at its package prefix.
     */
    private String joinProjectRoots(Enumeration roots) {
        StringBuffer str = new StringBuffer("");
        while (roots.hasMoreElements()) {
            ProjectRoot root = (ProjectRoot)roots.nextElement();
            if (!root.getAccess().equals("import")) {
                String packagePrefix = root.getPackagePrefix().replace('.', File.separatorChar);
                String file = root.getVirtualFile().getFullName().replace('/', File.separatorChar).replace('\\', File.separatorChar);

                int packageStart = file.indexOf(packagePrefix);
                // Example: root "/src/com/x" with prefix "com.x" becomes "/src"; the minus one
                // drops the separator before the prefix.
                if (packageStart > 0) {
                    file = file.substring(0, packageStart - 1);
                }
                // A root is skipped only when the same whole entry was added earlier.
                String sep = String.valueOf(File.pathSeparatorChar);
                if ((sep + str + sep).indexOf(sep + file + sep) == -1) {
                    if (str.length() > 0)
                        str.append(File.pathSeparatorChar);
                    str.append(file);
                }
            }
        }

        return str.toString();
    }

    /**
     * Filter directory paths from a specified filename, which could be any file,
     * directory, path leading to a file, or combination of any of the previous.
     * If there are any directory match, they will be returned, which could also
     * be the file itself if it's a path (otherwise null returned).
     * @param filename
     * @return all directory match
     */
    private String filterDirectoryPaths(String filename) {
        String directoryPaths = null;
        String path = filename.replace('/', File.separatorChar).replace('\\', File.separatorChar);

        // Each cumulative prefix that is an existing directory is added, e.g. "a/b/f.java" can
        // give "a" then "a/b".
        StringTokenizer tokenizer = new StringTokenizer(path, File.separator);
        String partialPath = "";
        while (tokenizer.hasMoreTokens()) {
            if (!partialPath.equals("")) {
                partialPath = partialPath + File.separator + tokenizer.nextToken();
            } else {
                partialPath = (path.startsWith(File.separator) ? File.separator : "") + tokenizer.nextToken();
            }

            if ((new File(partialPath)).isDirectory()) {
                if (directoryPaths == null) {
                    directoryPaths = partialPath;
                } else {
                    directoryPaths = directoryPaths + File.pathSeparator + partialPath;
                }
            }
        }
        
        return directoryPaths;
    }
    
    public String expand(IdeContext context, Hashtable properties) {
        Project project = ProjectAccess.getProject();
        if (project != null && project.isOpen()) {
            return joinProjectRoots(project.roots());
        } else {
            String sourcePath = "";
            
            // Check the file name from context and filter it
            String[] filenames = context.getFileNames();
            if (filenames != null && filenames.length > 0 && filenames[0] != null) {
                // With no project, only the first context file is used; the result may be null
                // when no directory matches.
                sourcePath = filterDirectoryPaths(filenames[0]);
            }
            return sourcePath;
        }
    }

    public FileCleaner getOutputType() {
        return null;
    }
}
