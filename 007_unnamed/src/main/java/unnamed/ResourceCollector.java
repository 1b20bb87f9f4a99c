/*
 * Collects source file names from the IDE context. The constructor chooses the strategy once:
 * selected model elements go through RwiCollector, and otherwise the context's file names go
 * through FileSystemCollector. Each resource's results are appended to the accumulated vectors.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;

import java.util.Enumeration;
import java.util.Vector;

public class ResourceCollector {

  public Vector files;
  public Vector definitionFiles = new Vector();
  public FileCollector collector;

  public ResourceCollector(IdeContext ideContext) {

    files = new Vector();

    // A null context leaves both vectors empty and collector null.
    if(ideContext == null) { return; }

    Object[] resources = ideContext.getRwiElements();

    // Falls back to file names when there are no model elements or the first one is null.
    if(resources == null || resources.length == 0 || resources[0]==null) {
      collector = new FileSystemCollector();
      resources = ideContext.getFileNames();
    }
    else { collector = new RwiCollector(); }

    collectFrom(resources);
  }

  /**
   * Copies out after every collect call, because each collector replaces its vectors per call.
   */
  private void collectFrom(Object[] resources) {

    for(int i=0; i < resources.length; i++) {

      collector.collect(resources[i]);
      Vector filesPart = collector.getFiles();
      Vector definitionFilesPart = collector.getDefinitionFiles();

      Enumeration e = filesPart.elements();
      while(e.hasMoreElements()) { files.add(e.nextElement()); }

      e = definitionFilesPart.elements();
      while(e.hasMoreElements()) { definitionFiles.add(e.nextElement()); }
    }
  }

  public Vector getFiles() {
    return files;
  }

  public Vector getDefinitionFiles() {
    return definitionFiles;
  }

}
