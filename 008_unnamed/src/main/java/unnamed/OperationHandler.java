/*
 * Creates operation members in class elements and fills in either an operation's properties or one
 * of its parameters. createElement finds the nearest ancestor handled as a CLASS, asks its element
 * for an Operation member and stores it. applyProperties then branches on the second token of the
 * node value: Operation nodes describe the member itself, and Parameter nodes become a $parameter
 * property added to the element passed in.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class OperationHandler extends AbstractNodeHandler {
  public OperationHandler() {
    setType("OPERATION");  
  }

  /**
   * Objects that are not RwiMember, and nodes whose second token is neither Operation nor
   * Parameter, are left untouched.
   */
  public void applyProperties(RwiElement rwiObject, RoseNode quidNode) {

    // The second token of the node value tells an operation from a parameter
    if (rwiObject instanceof RwiMember ) {
      if ( RoseUtil.getSecondToken(quidNode.getValue()).equals("Operation") ) {
        super.applyProperties(rwiObject, quidNode);

        RwiPropertyMap rwiMember = (RwiMember)rwiObject;

        RoseNode result = quidNode.findByName("result");
        if (result != null) {
          rwiMember.setProperty("$returnType",formatName(RoseUtil.extractLastQuoted(result.getValue())));
        }

        RoseNode opExportControl = quidNode.findByName("opExportControl");
        RoseNode isStatic = quidNode.findByName("static");

        // A missing opExportControl counts as Private; the trimmed, unquoted value sets $public,
        // $private or $protected by prefix, and Implementation sets $public only when the default
        // language is cpp, else $packageLocal.
        String visibility = "Private";
        if (opExportControl != null) {
          visibility = RoseUtil.unquote(opExportControl.getValue()).trim();
        }
        if (visibility.startsWith("Public")) {
          ((RwiPropertyMap)rwiObject).setProperty("$public", true);
        }
        else if (visibility.startsWith("Private")) {
          ((RwiPropertyMap)rwiObject).setProperty("$private", true);
        }
        else if (visibility.startsWith("Protected")) {
          ((RwiPropertyMap)rwiObject).setProperty("$protected", true);
        }
        else if (visibility.startsWith("Implementation")) {
          if ("cpp".equals(getDefaultLanguage())) {
            ((RwiPropertyMap)rwiObject).setProperty("$public", true);
          }
          else {
            ((RwiPropertyMap)rwiObject).setProperty("$packageLocal", true);
          }
        }

        String static_type = "";
        // Only the exact text TRUE makes the operation static.
        if ( isStatic != null) {
          ((RwiPropertyMap)rwiObject).setProperty("$static", isStatic.getValue().equals("TRUE") ? true : false);
        }

      }
      else if ( RoseUtil.getSecondToken(quidNode.getValue()).equals("Parameter") ) {
        RwiProperty property = null;
        String parameterName = null;
        String parameterType = null;

        if (rwiObject instanceof RwiPropertyMap) {
          // try to extract parameter name
          parameterName = RoseUtil.extractLastQuoted(quidNode.getValue());
          if (parameterName != null) {
            parameterName = parameterName.trim();
          }
          // A parameter whose quoted name is missing or blank adds nothing and ends in the Could
          // not attach parameter log.
          if (parameterName != null && parameterName.length() != 0) {

            // try to extract type name
            RoseNode type = quidNode.findByName("type");
            if (type != null) {
              parameterType = formatName(RoseUtil.extractLastQuoted(type.getValue()));

            }
            else {
              // A parameter without a type entry is typed as Object.
              parameterType = "Object";
            }

            // The $parameter value is the type, one space, then the formatted name; for type int
            // and name count it reads int count when formatName leaves both unchanged.
            StringBuffer value = new StringBuffer();
            value.append(parameterType);
            value.append(" ");
            value.append(formatName(parameterName));

            //now set a property of the parameter
            if ( ((RwiPropertyMap)rwiObject).canAddProperty("$parameter",value.toString()) ) {
              // The added property is kept so that its subproperties can receive the separate name
              // and type below.
              property = ((RwiPropertyMap)rwiObject).addProperty("$parameter",value.toString());
            }
            else {
              logError("Cannt add Property PARAMETER.");
            }
          }
        }

        if (property != null) {
          // Each subproperty is added only if the map accepts it; a refused one is skipped
          // silently.
          RwiPropertyMap propertyMap = property.getSubproperties();
          if (propertyMap != null) {
            String propValue = formatName(parameterName);
            if (propertyMap.canAddProperty("$name",propValue)) {
              propertyMap.addProperty("$name",propValue);
            }
            propValue = formatName(parameterType);
            if (propertyMap.canAddProperty("$type",propValue)) {
              propertyMap.addProperty("$type",propValue);
            }
          }
        }
        else {
          logError("->Could not attach parameter.");
        }
      }
    }
  }

  public NodeHandler createNode2(String token) {
    return new OperationHandler();
  }

  public Object createElement(RoseNode methodNode) {
    // An operation already built for this handler is returned as is.
    RwiMember rwiObject = (RwiMember)getValue();
    if (rwiObject == null) {

      // find parent class
      NodeHandler entry = null;

      RoseNode parent = methodNode;
      // Climbs parents until one's data is a handler of type CLASS; reaching the top logs and
      // returns null.
      while( entry==null || entry.getType()==null ||
           !entry.getType().equals(ElementType.CLASS.toString())) {
        parent = parent.getParent();
        if (parent == null) {
          logError("->Have not found any parent for method " + methodNode.getValue());
          return rwiObject;
        }
        entry = (NodeHandler)parent.getData();
      }    

      if (entry == null) {
        logError("--- parent context does not exists "+ methodNode.getValue());
        return rwiObject;
      }

      // find parent rwiNode for this rwiMember
      RwiNode parentNode = null;
      Object objRwiNode = entry.getValue();
      if (objRwiNode == null) {
        // the parent class may not be created yet; no error is logged
        return rwiObject;
      }
      if (!(objRwiNode instanceof RwiNode)) {
				logError("--- parent rwiObject not found in TgMethodImpl.handleNode "+
          methodNode.getValue());
        return rwiObject;
			}
			parentNode = (RwiNode)objRwiNode;

      // make rwiObject for this method
      rwiObject = parentNode.createMember("Operation");
      if (rwiObject != null) {
        setValue(rwiObject);
        attach(methodNode);
        logError("--- creating METHOD " + RoseUtil.extractLastQuoted(methodNode.getValue()));
      }  
      else {
        logError("Oops. Could not attach method to class.");
      }	
    }
    return rwiObject;
  }
  
  public NodeHandler lookup(String key) {

  	if (key == null) return null;

  	NodeHandler entry = null;
  	entry = (NodeHandler)registry.get(key);

    return entry;
  }

}
