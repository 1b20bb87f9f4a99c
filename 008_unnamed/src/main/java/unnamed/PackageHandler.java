/*
 * Creates a subpackage for a parsed package node under the nearest enclosing model or package
 * element. createElement walks up the parsed tree to that parent's handler and falls back to the
 * open model's root package when the parent has no element yet. On success it stores the new
 * package as this handler's value and attaches the node.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPackage;

public class PackageHandler extends AbstractNodeHandler {
  public PackageHandler() {
    setType("PACKAGE");
  }

  public NodeHandler createNode2(String token) {
    return new PackageHandler();
  }

  public Object createElement(RoseNode packageNode) {
    RwiPackage rwiObject = null;
    NodeHandler parentContext = null;

    // find parent context
    RoseNode parent = packageNode;
    // Diagrams and classes are skipped; only MODEL or PACKAGE handlers end the walk, and running
    // out of parents returns null.
    while (parentContext == null || (parentContext.getType() == null) ||
      (!parentContext.getType().equals(ElementType.MODEL.toString()) &&
      !parentContext.getType().equals(ElementType.PACKAGE.toString())))
    {
      parent = parent.getParent();
      if (parent == null) {
        logError("Have not found any parent for " + packageNode.getValue());
        return rwiObject;
      }
      parentContext = (NodeHandler)parent.getData();
    }

    // check parent context
    if (parentContext == null) {
      logError("--- parent context does not exists " + packageNode.getValue());
      return rwiObject;
    }

    // get parent rwi object, falling back to the root package
    Object parentRwiObject = parentContext.getValue();
    if (parentRwiObject == null) {
      parentRwiObject = ModelHandler.findRootPackage();
      if (parentRwiObject == null) {
        logError("Can not find root package. Is project opened ?!");
        return rwiObject;
      }
      else {
        logError("attaching " + packageNode.getValue() + " to root package ");
      }
    }
    if (!(parentRwiObject instanceof RwiPackage)) {
      logError("superpackage for " + packageNode.getValue() + " is other then package.");
      return rwiObject;
    }

    // now make rwi object
    RwiPackage parentPackage = (RwiPackage)parentRwiObject;
    // When the parent refuses a subpackage, null is returned without a log.
    if (parentPackage.canCreateSubpackage()) {
      rwiObject = parentPackage.createSubpackage();
      setValue(rwiObject);
      attach(packageNode);
    }

    return rwiObject;
  }

  public NodeHandler lookup(String quid) {
    // A null key gives null; any other key is looked up in the inherited registry.
    if (quid == null) return null;

    NodeHandler entry = null;
    entry = (NodeHandler)registry.get(quid);

    return entry;
  }
}
