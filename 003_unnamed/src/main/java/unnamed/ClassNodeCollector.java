/*
 * Gathers model nodes whose "$shapeType" property equals "Class" from a diagram, a package, a
 * package tree, or every root package of the model returned by RwiModelAccess.getModel(). Each
 * public method fills a HashSet through the private helpers and then copies it into a Vector. A
 * node reached by several paths therefore appears once, but the Vector's order follows the set's
 * iteration rather than model order. Class nodes nested inside other class nodes are reached by
 * recursing through subnodes.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.enum_.RwiDiagramEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeReferenceEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;

import java.util.Collection;
import java.util.HashSet;
import java.util.Vector;

/**
 * Nodes on diagrams or other areas belonging to the model
 */

public class ClassNodeCollector {


  /**
   * The result also holds the diagram object itself, because collectDiagramNodes adds it.
   */
  public static Vector collectDiagramClasses(RwiDiagram diagram) {
    return new Vector(collectDiagramNodes(diagram));
  }


  public static Vector collectPackageClasses(RwiPackage rwiPackage, boolean includeDiagrams) {
    return new Vector(collectPackageNodes(rwiPackage, includeDiagrams));
  }

  /**
   * With recursive set, each root package's whole subpackage tree is searched; otherwise only the
   * nodes held directly by the root packages are searched.
   */
  public static Vector collectModelClasses(boolean recursive, boolean includeDiagrams) {
    Collection col = new HashSet();
    RwiPackageEnumeration packageEnum = RwiModelAccess.getModel().rootPackages();
    while (packageEnum.hasMoreElements()) {
      RwiPackage pack = packageEnum.nextRwiPackage();
      if (recursive) {
        col.addAll(collectPackageTreeNodes(pack, includeDiagrams));
      } else {
        col.addAll(collectPackageNodes(pack, includeDiagrams));
      }
    }
    return new Vector(col);
  }


  private static Collection collectDiagramNodes(RwiDiagram diagram) {
    HashSet set = new HashSet();
    // The diagram goes into the same set as its nodes, so callers get a mix of diagram and node
    // objects.
    set.add(diagram);
    RwiNodeReferenceEnumeration nodeEnum = diagram.nodeReferences();
    while (nodeEnum.hasMoreElements()) {
      RwiNode node = nodeEnum.nextRwiNodeReference().getNode();
      if (node.getProperty("$shapeType").equals("Class")) {
        set.add(node);
        // Only subnodes that are themselves classes are followed, so a class below a non-class
        // subnode is not reached.
        set.addAll(collectSubnodeClasses(node));
      }
    }
    return set;
  }

  private static Collection collectPackageNodes(RwiPackage rwiPackage, boolean includeDiagrams) {
    HashSet col = new HashSet();
    RwiDiagramEnumeration diagEnum = rwiPackage.diagrams();
    // A package without any diagram yields an empty collection, even when it holds class nodes.
    if (!diagEnum.hasMoreElements()) {
      return col;
    }

    RwiNodeEnumeration nodeEnum = rwiPackage.nodes();
    while (nodeEnum.hasMoreElements()) {
      RwiNode node = nodeEnum.nextRwiNode();
      if (node.getProperty("$shapeType").equals("Class")) {
        col.add(node);
        col.addAll(collectSubnodeClasses(node));
      }
    }
    // diagEnum has only been tested with hasMoreElements so far, so all of its diagrams are still
    // available here.
    if (includeDiagrams) {
      while (diagEnum.hasMoreElements()) {
        col.addAll(collectDiagramNodes(diagEnum.nextRwiDiagram()));
      }
    }
    return col;
  }


  /**
   * Depth-first: this package's own nodes first, then each subpackage's tree, merged into one set.
   */
  private static Collection collectPackageTreeNodes(RwiPackage rwiPackage, boolean includeDiagrams) {
    Collection col = new HashSet();
    col.addAll(collectPackageNodes(rwiPackage, includeDiagrams));
    RwiPackageEnumeration packageEnum = rwiPackage.subpackages();
    while (packageEnum.hasMoreElements()) {
      col.addAll(collectPackageTreeNodes(packageEnum.nextRwiPackage(), includeDiagrams));
    }
    return col;
  }

  public static Vector collectPackageTreeClasses(RwiPackage rwiPackage, boolean includeDiagrams) {
    return new Vector(collectPackageTreeNodes(rwiPackage, includeDiagrams));
  }


  /**
   * Recursion stops at the first subnode whose shape type is not "Class".
   */
  private static Collection collectSubnodeClasses(RwiNode node) {
    HashSet set = new HashSet();
    RwiNodeEnumeration nodeEnum = node.subnodes();
    while (nodeEnum.hasMoreElements()) {
      RwiNode subnode = nodeEnum.nextRwiNode();
      if (subnode.getProperty("$shapeType").equals("Class")) {
        set.add(subnode);
        set.addAll(collectSubnodeClasses(subnode));
      }
    }
    return set;
  }
}
