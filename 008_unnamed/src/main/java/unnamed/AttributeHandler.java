/*
 * Builds attribute members inside class elements and copies a parsed attribute node's settings
 * onto them. createElement climbs the node's parents to the nearest one whose handler has type
 * CLASS, asks that class element for a new Attribute member, stores it as this handler's value and
 * attaches the node. applyProperties then maps the type, visibility, static, initial value,
 * derived and stereotype entries onto property keys, while lookup only reads the registry.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class AttributeHandler extends AbstractNodeHandler {
  public AttributeHandler() {
    setType("ATTRIBUTE");  
  }

  public void applyProperties(RwiElement rwiObject, RoseNode quidNode) {
    super.applyProperties(rwiObject, quidNode);

    RoseNode exportControl = quidNode.findByName("exportControl");
    RoseNode isStatic = quidNode.findByName("static");
    RoseNode derived = quidNode.findByName("derived");
    RoseNode type = quidNode.findByName("type");
    RoseNode initv = quidNode.findByName("initv");
    RoseNode stereotype = quidNode.findByName("stereotype");
    // Without a type entry the attribute is typed as Object.
    String typeName = "Object";
    if (type != null) {
      typeName = RoseUtil.unquote(type.getValue());
    }
    ((RwiPropertyMap)rwiObject).setProperty("$type",formatName(typeName));

    // A missing exportControl counts as Private; a value such as Public, once unquoted and
    // trimmed, sets $public, and a value matching none of the four prefixes sets no visibility
    // flag.
    String visibility = "Private";
    if (exportControl != null) {
      visibility = RoseUtil.unquote(exportControl.getValue()).trim();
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
      // Implementation visibility maps to $public when the default language is cpp, and to
      // $packageLocal for any other language, including none.
      if ("cpp".equals(getDefaultLanguage())) {
        ((RwiPropertyMap)rwiObject).setProperty("$public", true);
      }
      else {
        ((RwiPropertyMap)rwiObject).setProperty("$packageLocal", true);
      }
    }

    String static_type = "";
    // Only the exact text TRUE yields true; any other value, lowercase true included, stores
    // false.
    if ( isStatic != null) {
      static_type = isStatic.getValue();
      ((RwiPropertyMap)rwiObject).setProperty("$static", static_type.equals("TRUE") ? true : false);
    }
    if ( initv != null) {
      String init = RoseUtil.unquote(initv.getValue());
      // An initial value that is empty after unquoting is not stored.
      if (!init.equals("")) {
        ((RwiPropertyMap)rwiObject).setProperty("$initialValue", init);
      }  
    }
    if ( derived != null ) {
      String derived_type ="";
      derived_type = derived.getValue();
      ((RwiPropertyMap)rwiObject).setProperty("derived", derived_type.equals("TRUE") ? true : false);
    }
    String stereotypeValue = "";
    if (stereotype != null) {
      ((RwiPropertyMap)rwiObject).setProperty("stereotype", formatName(RoseUtil.unquote(stereotype.getValue())));
    }   
  }

  public NodeHandler createNode2(String token) {
    return new AttributeHandler();
  }

  public Object createElement(RoseNode attributeNode) {
    // An existing value is returned unchanged, so repeated calls create the member only once.
    RwiMember rwiObject = (RwiMember)getValue();
    if (rwiObject == null) {

      // find parent class
      NodeHandler entry = null;
      RoseNode parent = attributeNode;
      // Loops until a parent's data holds a handler of type CLASS; parents without a handler, or
      // with a handler of another type, are skipped.
      while( entry==null || entry.getType()==null ||
           !entry.getType().equals(ElementType.CLASS.toString())) {
        parent = parent.getParent();
        if (parent == null) {
          logError("->Have not found any parent for attribute " + attributeNode.getValue());
          return rwiObject;
        }
        entry = (NodeHandler)parent.getData();
      }    

      if (entry == null) {
        logError("--- parent context does not exists " + attributeNode.getValue());
        return rwiObject;
      }

      // find parent rwiNode for this rwiMember
      RwiNode parentNode = null;
      Object objRwiNode = entry.getValue();
      // If the class element is not built yet, the attribute stays unbuilt and null is returned
      // without a log.
      if (objRwiNode == null) {
        return rwiObject;
			}

			if (!(objRwiNode instanceof RwiNode)) {
				logError("--- parent rwiNode not found for attribute node "+
          attributeNode.getValue());
        return rwiObject;
			}
			parentNode = (RwiNode)objRwiNode;

      // make rwiObject for this attribute
      if (parentNode.canCreateMember("Attribute")) 
      {
        rwiObject = parentNode.createMember("Attribute");
        setValue(rwiObject);
        attach(attributeNode);
        logError("--- creating ATTRIBUTE " + attributeNode.getValue());
      }
      else {
        logError("Oops. Can not create attribute member for class.");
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
