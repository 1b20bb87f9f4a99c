/*
 * Collects source file names from model elements. A package is walked recursively through its
 * subpackages and nodes, a diagram is treated as its containing package, and a node contributes
 * its "$file" and "$definitionFile" properties. Only elements with a "$model" property are
 * considered, and only files the resource manager reports as "source" are kept. Each collect call
 * resets both vectors, so results must be read between calls.
 */
package unnamed;

import com.cyrenia.openapi.ide.resource.IdeResourceManager;
import com.cyrenia.openapi.ide.resource.IdeResourceManagerAccess;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

public class RwiCollector implements FileCollector {

  public Vector files;
  public Vector definitionFiles;
  public ArrayList nodes = null;
  public IdeResourceManager resourceManager = null;

  public RwiCollector() {

    files = new Vector();
    definitionFiles = new Vector();
    resourceManager = IdeResourceManagerAccess.getResourceManager();

  }

  /**
   * "$file" goes only to files and "$definitionFile" only to definitionFiles, each checked
   * separately, so a node may add to one vector and not the other.
   */
  private void collectNode(RwiNode node) {

    if(node == null) { return; }

    // Assumes every node also implements RwiPropertyMap; otherwise the cast throws
    // ClassCastException.
    RwiPropertyMap map = (RwiPropertyMap) node;
    if(!map.hasProperty("$model")) { return; }

    String file = map.getProperty("$file");
    String deffile = map.getProperty("$definitionFile");
    String s = null;

    if(file!=null) {
      s = resourceManager.getFileType(file);
      if(s!=null && s.equals("source")) files.add(file);
  	}
    if(deffile!=null) {
      s = resourceManager.getFileType(deffile);
      if(s!=null && s.equals("source") ) definitionFiles.add(deffile);
    }
  }

  /**
   * The three type checks are independent, so an element of several kinds is collected once for
   * each. Non-RwiElement arguments leave the previous vectors untouched.
   */
  public void collect(Object resourceNode) {

    if(resourceNode instanceof RwiElement) {

      files = new Vector();
      definitionFiles = new Vector();

      RwiElement element = (RwiElement) resourceNode;

      if(element == null) { return; }

      if(element instanceof RwiPackage) { collectPackage((RwiPackage) element); }
      if(element instanceof RwiDiagram) { collectDiagram((RwiDiagram) element); }
      if(element instanceof RwiNode) { collectNode((RwiNode) element); }
    }
  }

  private void collectDiagram(RwiDiagram diagram) {

    RwiPackage pakkage = ((RwiContainer) diagram).getContainingPackage();
    collectPackage(pakkage);
  }

  /**
   * A package without "$model" stops the walk there, including all of its subpackages.
   */
  private void collectPackage(RwiPackage node) {

    RwiPropertyMap map = (RwiPropertyMap) node;
    if(!map.hasProperty("$model")) { return; }

    RwiPackageEnumeration packages = node.subpackages();

    // The package enumeration is cast to Enumeration to reach hasMoreElements.
    while(((Enumeration) packages).hasMoreElements()) {
      RwiPackage pakkage = packages.nextRwiPackage();
      collectPackage(pakkage);
    }

    RwiNodeEnumeration nodes = node.nodes();

    while(((Enumeration) nodes).hasMoreElements()) {
      RwiNode physicalNode =  nodes.nextRwiNode();
      collectNode(physicalNode);
    }
  }

  public Vector getFiles() { return files; }
  public Vector getDefinitionFiles() { return definitionFiles; }

}
