/*
 * Builds a list of the open project's import roots, joined with the path separator. Each root is
 * cut back to the part before its package prefix wherever that prefix appears in its path. expand
 * returns "" when no project is open.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.patches.Workarounds;
import com.cyrenia.together.service.project.Project;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectRoot;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

public class ProjectImportPathResolver implements ToolProvider {

    private String collectImportRoots(Enumeration roots) {
      StringBuffer result = new StringBuffer("");

      while (roots.hasMoreElements()) {
          ProjectRoot root = (ProjectRoot)roots.nextElement();
          // Only roots whose access is exactly "import" contribute.
          if (root.getAccess().equals("import")) {
            String pkgName = root.getPackagePrefix().replace('.',File.separatorChar);
            String fileName = root.getVirtualFile().getFullName().replace('/',File.separatorChar).replace('\\',File.separatorChar);
            // When the Workarounds flag is set, any entry ending in a separator plus rt.jar is
            // skipped entirely.
            if(Workarounds.shouldIgnoreRtJar()) {
              if((fileName != null) && (fileName.endsWith(File.separator+"rt.jar"))) {
              continue;
              }
            }
            int j;
            // Cuts at the first occurrence of the prefix path and also drops the separator before
            // it. For example, "/src/com/acme" with prefix com.acme gives "/src". An empty prefix
            // matches at index 0 and leaves the name unchanged.
            if ((j = fileName.indexOf(pkgName)) > 0) {
              fileName = fileName.substring(0,j - 1); 
            }
            String currPath = fileName;
            // A root is skipped only when the same whole entry was added earlier; the separator is
            // appended only when a root is added.
            String sep = String.valueOf(File.pathSeparatorChar);
            // Wrapping both sides in separators means "/lib" is not treated as present inside
            // "/lib2".
            if ((sep + result + sep).indexOf(sep + currPath + sep) == -1) {
              if (result.length() > 0) {
                 result.append(File.pathSeparatorChar);
              }
              result.append(currPath);
            }
          }
        }

      return result.toString();

    }
    
    public String expand(IdeContext asktAppContext, Hashtable asktOptions) {
            Project currProject = ProjectAccess.getProject();
      if ((currProject != null) && (currProject.isOpen())) {
        return collectImportRoots(currProject.roots());
      }
      return "";
    }

    public FileCleaner getOutputType() {
    return null;
    }
}
