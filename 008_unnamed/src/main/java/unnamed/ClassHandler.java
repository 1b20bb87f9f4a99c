/*
 * Creates class and interface nodes under the nearest enclosing model, package, diagram or class,
 * and maps a class's stereotype onto the new element. createElement finds the parent context by
 * walking up the parsed tree and requires its element to be an RwiContainer. It then creates the
 * node through the package's language pattern or the diagram's node kind, stores it as this
 * handler's value and attaches the parsed node.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class ClassHandler extends AbstractNodeHandler {
 
  public ClassHandler() {
    setType("CLASS");
  }
  
  public void applyProperties(RwiElement rwiObject, RoseNode classNode) {
    super.applyProperties(rwiObject, classNode);

    RoseNode stereotype = classNode.findByName("stereotype");
    if (stereotype != null) {
      String stereotypeValue = RoseUtil.unquote(stereotype.getValue());        
      if ( ! stereotypeValue.equals("Interface") ) {   // interfaces get no stereotype property
        if ( stereotypeValue.equals("Actor") )         // Actor is stored as the lowercase "actor" stereotype
        {
          ((RwiPropertyMap)rwiObject).setProperty("stereotype", "actor");
        }
        else {
          ((RwiPropertyMap)rwiObject).setProperty("stereotype", stereotypeValue);
        }
      }
    }  
  }

  public NodeHandler createNode2(String token) {
    return new ClassHandler();
  }

  public Object createElement(RoseNode classNode) {
    RwiNode rwiObject = null;
    String classKind;

    // find parent diagrams, packages
    NodeHandler parentContext = null;
    RoseNode parent = classNode;
    // Stops at the first ancestor whose handler type is MODEL, PACKAGE, DIAGRAM or CLASS; reaching
    // the top without one returns null.
    while (parentContext == null || parentContext.getType() == null ||         
      (!parentContext.getType().equals(ElementType.MODEL.toString()) &&
       !parentContext.getType().equals(ElementType.PACKAGE.toString()) &&
       !parentContext.getType().equals(ElementType.DIAGRAM.toString()) &&
       !parentContext.getType().equals(ElementType.CLASS.toString()))) 
    {
      parent = parent.getParent();
      if (parent == null) {
        logError("->Have not found any parent for class " + classNode.getValue());
        return rwiObject;
      }
      parentContext = (NodeHandler)parent.getData();
    }
    if (parentContext == null) {
      logError("--- parent context does not exists "+ classNode.getValue());
      return rwiObject;
    }
    Object parentRwiObject = parentContext.getValue();
    if (parentRwiObject == null) {
      logError("--- parent context does not have Rwi Element in class " + classNode.getValue());
      return rwiObject;
    }
    if (!(parentRwiObject instanceof RwiContainer)) {
      logError("--- parent context's Rwi Element is not container for " + classNode.getValue());
      return rwiObject;
    }

    // The kind from getElementKind chooses the package pattern and is passed unchanged as the
    // diagram node kind.
    classKind = getElementKind(classNode);

    // A package creates the node from the "DefaultFor:" pattern of the default language,
    // a diagram creates it by its kind
    if (parentRwiObject instanceof RwiPackage)
    {
      // For example, a kind of Interface selects DefaultFor:Interface, while any other kind, or
      // null, keeps DefaultFor:Class.
      String pattern = "DefaultFor:Class";
      if ((classKind != null) && (classKind.equals("Interface"))) {
        pattern= "DefaultFor:Interface";
      }
      RwiPackage parentPackage = (RwiPackage)parentRwiObject;
      String lang = getDefaultLanguage();
      // If the package refuses the pattern, rwiObject stays null and nothing is attached or
      // logged.
      if (parentPackage.canCreateNodeByPattern(lang, pattern))
      {
        rwiObject = parentPackage.createNodeByPattern(lang, pattern);
      }

    } else if (parentRwiObject instanceof RwiDiagram)  {
      RwiDiagram parentDiagram = (RwiDiagram)parentRwiObject;
      if (parentDiagram.canCreateNode(classKind)) {
        rwiObject = parentDiagram.createNode(classKind).getNode();
      }
    } else {
      // Any container that is neither a package nor a diagram ends here with null.
      logError(" Parent element is not package or diagram. Cannt create class.");
    }

    // Only a created node is stored and attached, so a failed creation leaves this handler without
    // a value.
    if (rwiObject != null) {
      setValue(rwiObject);
      attach(classNode);
      logError("--- creating CLASS " +  RoseUtil.extractLastQuoted(classNode.getValue()));
    }
    return rwiObject;
  }
}
