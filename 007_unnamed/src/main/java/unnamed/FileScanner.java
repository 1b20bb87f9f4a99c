/*
 * Expands a queue of files and directories into a list of source files and loads each one through
 * the language's symbol manager. scan walks the queue in place: each directory adds its matching
 * files, and its archives and subdirectories are appended to the same vector, so the same pass
 * reaches them. Plain files are kept only when their extension is a built-in type. Afterwards the
 * queue is emptied, otherFiles then sourceFiles are loaded, and reset nulls every field, so each
 * instance serves one scan.
 */
package unnamed;

import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectRoot;

import java.util.Enumeration;
import java.util.Vector;

public final class FileScanner {

  public Vector otherFiles = new Vector(200, 1000);
  public Vector sourceFiles = new Vector(200, 1000);

  public Vector pending;

  public BaseLanguage language;

  public FileScanner(BaseLanguage thisLanguage) {
    language = thisLanguage;
  }

  /**
   * Only entries under a project root whose access is neither skip nor import are queued, and
   * contains keeps out duplicates. Files outside every root are dropped.
   */
  private void addPendingFile(VirtualFile vf) {
    ProjectRoot root = ProjectAccess.getProject().findRoot(vf);
    if (root != null) {
      String access = root.getAccess();
      if ("skip".equals(access) || "import".equals(access)) return;
      if (!pending.contains(vf)) pending.addElement(vf);
    }
  }

  private void addFile(VirtualFile vf) {
    sourceFiles.addElement(vf);
  }

  private void reset() {
    // clean memory
    otherFiles.removeAllElements();
    otherFiles = null;
    sourceFiles.removeAllElements();
    sourceFiles = null;

    pending = null;
    language = null;
  }

  public void scan(Vector aPending) {
    // The vector belongs to the caller, such as CppSymbolCache.pendingFiles, so the appends and
    // the final clear are visible to it.
    pending = aPending;

    for (Enumeration e = pending.elements(); e.hasMoreElements();) {
      VirtualFile vf = (VirtualFile)e.nextElement();
      if (vf.isDirectory()) scanDirectory(vf);
      else if (language.isBuiltinType(vf.getExtension())) addFile(vf);
    }
    // What was queued during the walk has been walked too: the enumeration reaches appended entries.
    pending.removeAllElements();

    SymbolManager manager = language.getSymbolManager();

    for (int i = 0, len1 = otherFiles.size(); i < len1; i++) {
      manager.loadFileSymbol((VirtualFile)otherFiles.elementAt(i));
    }

    for (int i = 0, len1 = sourceFiles.size(); i < len1; i++) {
      manager.loadFileSymbol((VirtualFile)sourceFiles.elementAt(i));
    }
    reset();
  }

  private void scanDirectory(VirtualFile vf) {
    for (Enumeration e = vf.children(language.getFileNameFilter(vf.getDefaultFilter()));
         e.hasMoreElements(); )
      addFile((VirtualFile)e.nextElement());

    for (Enumeration e = vf.children(ArchiveFilters.archiveFilter(vf.getDefaultFilter()));
         e.hasMoreElements(); )
      addPendingFile((VirtualFile)e.nextElement());

    for (Enumeration e = vf.children(vf.getDefaultFilter()); e.hasMoreElements(); ) {
      VirtualFile child = (VirtualFile)e.nextElement();
      if (child.isDirectory()) addPendingFile(child);
    }
  }


}
