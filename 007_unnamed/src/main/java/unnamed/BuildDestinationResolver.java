/*
 * Resolves the build destination macro to a directory path, creating the directory chain when it
 * does not exist yet. expand asks the launcher to expand $:build.destination$ and falls back to
 * "." when that yields null. It returns the path with backslashes turned into forward slashes.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeLocalDiagnostic;

import java.io.File;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class BuildDestinationResolver implements ToolProvider {
  
  /**
   * Normalizes both slash kinds to the platform separator, then builds the path one segment at a
   * time and calls mkdir for each missing prefix. For example, "/tmp/out/" on a Unix host gives
   * mkdir on "/tmp" and then on "/tmp/out".
   */
  private void createDirectories (String dirpath) {
    // creates every missing directory along the path, one level at a time
    String useSeparator = File.separator; 
    String useFileString = dirpath.replace('/',File.separatorChar);
    useFileString = useFileString.replace('\\',File.separatorChar);
    
	// remove ending separator from path
    if (useFileString.endsWith(File.separator)) {
      useFileString = useFileString.substring(0,useFileString.length() - 1);
    }    
	 
	StringTokenizer tokenizer = new StringTokenizer (useFileString,useSeparator);
    String path = "";
    
	while (tokenizer.hasMoreTokens()) {
      try {
        if (!path.equals("")) {
          String tempString = tokenizer.nextToken();
          // Later segments pass through PathUtils.toQuotedPath, but every double quote is stripped
          // again before the directory is made.
          tempString = PathUtils.toQuotedPath(tempString);
          path += File.separator + tempString;
        } else {
          if (!useFileString.startsWith(File.separator) || !path.equals("")) {
            path = tokenizer.nextToken();
          } else {
            // A leading separator is kept on the first segment, so an absolute path stays
            // absolute.
            path += File.separator + tokenizer.nextToken();
          }
        }
      } catch (NoSuchElementException e) {
        IdeLocalDiagnostic.trace(e);
        break;
      }
	    int i;
      if (path.startsWith("\"")) {
        path = path.substring(1,path.length());
      }
      if (path.endsWith("\"")) {
        path = path.substring(0,path.length() - 1);
      }
      while ((i = path.indexOf("\"")) != -1) {
        path = path.substring(0,i) + path.substring(i + 1,path.length());
      }
      File dest = new File(path);
      if (!dest.exists()) {
        dest.mkdir();
      }
    }
  }
  
	public String expand(IdeContext asktAppContext, Hashtable asktOptions) {
    String asktBuildDestination = ((MacroExpander)ToolLauncherAccess.getLauncher()).expandMacros(asktAppContext,"$:build.destination$",true);
    if (asktBuildDestination == null) {
      return ".";
    }
    
    File outputDirectory = new File(asktBuildDestination);
    if (!outputDirectory.exists()) {
      createDirectories(asktBuildDestination);
    } 	

    return asktBuildDestination.replace('\\','/');


  }
  
  public FileCleaner getOutputType() {
     return null;
   }
}
