/*
 * Maps the parsed model onto the existing root package of the open model rather than creating a
 * new element. findRootPackage is static, and other handlers also call it to get a fallback
 * parent.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Enumeration;

public class ModelHandler extends AbstractNodeHandler {
  public ModelHandler() {
    setType("MODEL");
  }
  
  /**
   * Always sets $name to ProblemDomain, whatever the node holds, and does not call the inherited
   * applyProperties.
   */
  public void applyProperties(RwiElement rwiObject, RoseNode modelNode) {

    ((RwiPropertyMap)rwiObject).setProperty("$name", "ProblemDomain");
  }


  public NodeHandler createNode2(String token) {
    return new ModelHandler();
  }
  
  public Object createElement(RoseNode modelNode) {
    RwiPackage rwiObject = findRootPackage();
    if( rwiObject == null ) {
      logError("Oops. Failed to get root package.");
    }  

    return rwiObject;          
  }

  /**
   * Returns the first non-null package from rootPackages("$modelPart") that also has a $modelPart
   * property, or null when no model is open or no package qualifies.
   */
  public static RwiPackage findRootPackage() {
    RwiPackage rwiPackage = null;
    RwiModel model = RwiModelAccess.getModel();

    // if there is an opened model
    if (model != null) {
      // find rwiPackage with matching attribute
      Enumeration enumeration = model.rootPackages("$modelPart");

      while (enumeration.hasMoreElements()) {
        rwiPackage = (RwiPackage)enumeration.nextElement();
        if ((rwiPackage != null) &&
        (((RwiPropertyMap)rwiPackage).hasProperty("$modelPart"))) {
          return rwiPackage; // we have found package we are looking for.
        }
        // Cleared so that a non-matching last package is not returned.
        rwiPackage = null;
      }
      
    }  
    return rwiPackage;
  }

  public NodeHandler lookup(String quid) {
    
    if (quid == null) return null;

    NodeHandler entry = null;
    entry = (NodeHandler)registry.get(quid);

    return entry;
  }
    
}
