package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.patches.Workarounds;
import com.cyrenia.together.service.project.Project;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectRoot;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Returns the roots of the open project whose access is "import", joined with the path separator.
 */
public class ProjectImportPathResolver implements ToolProvider {

    private String collectImportRoots(Enumeration roots) {
      StringBuffer result = new StringBuffer("");

      while (roots.hasMoreElements()) {
          ProjectRoot root = (ProjectRoot)roots.nextElement();
          if (root.getAccess().equals("import")) {
            // The separator is appended before the duplicate check, so a skipped root can leave a
            // doubled separator.
            if (result.length() > 0) {
               result.append(File.pathSeparatorChar);
            }

            // The package prefix is turned into a relative directory so it can be cut from the
            // root's path.
            String pkgName = root.getPackagePrefix().replace('.',File.separatorChar);
            String fileName = root.getVirtualFile().getFullName().replace('/',File.separatorChar).replace('\\',File.separatorChar);
            if(Workarounds.shouldIgnoreRtJar()) {
              // When the workaround applies, roots that are an rt.jar are left out.
              if((fileName != null) && (fileName.endsWith(File.separator+"rt.jar"))) {
              continue;
              }
            }
            int j;
            if ((j = fileName.indexOf(pkgName)) > 0) {
              // Cuts the path before the package directory and the separator preceding it, giving
              // the source root; e.g. /src/com/x with prefix com.x gives /src.
              fileName = fileName.substring(0,j - 1); 
            }
            String currPath = fileName;
            // A substring test, so a root contained in an earlier one is skipped as a duplicate.
            if (result.toString().indexOf(currPath) == -1) {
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
