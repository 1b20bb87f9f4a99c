/*
 * Collects source file names from a file-system path. collect takes a String path, resolves it to
 * a VirtualFile, and either walks the directory tree recursively or adds the single file. A file
 * counts only when the resource manager reports its type as "source", and each such file goes into
 * both vectors. Each collect call starts fresh vectors, so callers must read the results before
 * the next call.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeLocalDiagnostic;
import com.cyrenia.openapi.ide.resource.IdeResourceManager;
import com.cyrenia.openapi.ide.resource.IdeResourceManagerAccess;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;

import java.util.Enumeration;
import java.util.Vector;

public class FileSystemCollector implements FileCollector {

  public Vector files = null;
  public Vector definitionFiles = null;
  public IdeResourceManager resourceManager = null;

  public FileSystemCollector() {

    files = new Vector();
    definitionFiles = new Vector();
    resourceManager = IdeResourceManagerAccess.getResourceManager();

  }

  /**
   * A NullPointerException from the URL or type lookup is traced and swallowed, so that file is
   * simply skipped.
   */
  private void addFile(VirtualFile file) {
    try {

      if(file == null) { return; }
      String fileName = file.getCanonicalURL();
      String s = resourceManager.getFileType(fileName);

      if(s!=null && s.equals("source")) {
        files.add(fileName);
        definitionFiles.add(fileName);
      }
    }
    catch(NullPointerException npe) { IdeLocalDiagnostic.trace(npe); }
  }

  /**
   * Arguments that are not Strings are ignored and leave the previous vectors in place.
   */
  public void collect(Object resourceNode) {
    if(resourceNode instanceof String) {
      String fileName = (String) resourceNode;

      files = new Vector();
      definitionFiles = new Vector();

      if(resourceNode == null) { return; }

      VirtualFile virtualFile = VirtualFileAccess.getVirtualFile(fileName);
      if(!virtualFile.exists()) { return; }

      if(virtualFile.isDirectory()) { collectDirectory(virtualFile); }
      else if(virtualFile.isFile()) { addFile(virtualFile); }
    }
  }

  /**
   * Children that do not exist, or are neither file nor directory, are skipped; subdirectories
   * recurse depth-first.
   */
  private void collectDirectory(VirtualFile directory) {

    Enumeration resourceNodes = directory.filteredChildren();
    while(resourceNodes.hasMoreElements()) {

      VirtualFile child = (VirtualFile) resourceNodes.nextElement();

      if(!child.exists()) { continue; }
      if(child.isFile()) { addFile(child); }
      else if(child.isDirectory()) { collectDirectory(child); }
    }
  }

  public Vector getFiles() { return files; }
  public Vector getDefinitionFiles() { return definitionFiles; }
}
