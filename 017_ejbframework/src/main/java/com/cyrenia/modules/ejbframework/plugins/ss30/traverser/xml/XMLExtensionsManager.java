/*
 * Builds the DOM for the extensions descriptor through the inherited myDocManager. The root wraps
 * the document itself. Each bean becomes obj_entity or obj_session containing an obj_bean with its
 * name and JNDI name. For entities that obj_bean also holds an upper-cased table name.
 * createXMLExtensions then nests the bean list in obj_ejbJar with four fixed flags, all under
 * obj_ejbJarOptions.
 */
package com.cyrenia.modules.ejbframework.plugins.ss30.traverser.xml;

import com.cyrenia.modules.ejbframework.plugins.ss30.traverser.ExtensionsManager;
import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.modules.ejbframework.traverser.xml.XMLManager;
import com.cyrenia.modules.ejbframework.traverser.xml.XMLNode;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.util.message.Informator;

import org.w3c.dom.Document;

public class XMLExtensionsManager extends XMLManager
    implements ExtensionsManager{

  /**
   * The root node is created once in the constructor, and createRoot returns this same node on
   * every call.
   */
  private TraverserNode myRoot;

  public XMLExtensionsManager(Document document, Informator informator) {
    super(document, informator);
    myRoot = new XMLNode(document);
  }

  public TraverserNode addBean(RwiElement elem, TraverserNode parent){
    TraverserNode result=null;
    TraverserNode bean = myDocManager.createElement("obj_bean");
    // If an element carries both markers, the entity check wins. Entity extensions are appended to
    // obj_bean before the name elements, so dataSrcTable comes first.
    if (((RwiPropertyMap)elem).hasProperty("$ejbEntity")) {
      result = myDocManager.createElement("obj_entity");
      createEjbEntityExtensions(elem, bean);
    } else if (((RwiPropertyMap)elem).hasProperty("$ejbSession")){
      result = myDocManager.createElement("obj_session");
    }
    bean.appendChild(myDocManager.createTextElement("beanName", ((RwiPropertyMap)elem).getProperty("$ejbBeanIdentifier")));
    bean.appendChild(myDocManager.createTextElement("beanJNDIName", ((RwiPropertyMap)elem).getProperty("$ejbJNDIname")));
    // The obj_bean goes inside the entity or session wrapper. The wrapper, not obj_bean, is what
    // gets appended to the list and returned.
    result.appendChild(bean);
    parent.appendChild(result);
    return result;
  }

  public TraverserNode createBeanList(){
    return myDocManager.createElement("obj_beanList");
  }

  private TraverserNode createEjbEntityExtensions(RwiElement element,
      TraverserNode parent){
    // The table name is upper-cased, so a table name of orders is written as ORDERS.
    TraverserNode result = myDocManager.createTextElement("dataSrcTable",
        ((RwiPropertyMap)element).getProperty("$ejbTableName").toUpperCase());
    parent.appendChild(result);
    return result;
  }

  public TraverserNode createRoot() {
    return myRoot;
  }

  /**
   * The bean list is appended by reference, so any beans added to it later also appear under
   * obj_ejbJar. The caller gets back the obj_ejbJarOptions wrapper, not the jar element.
   */
  public TraverserNode createXMLExtensions(TraverserNode parent,
      TraverserNode beanList){
    TraverserNode ejbJarOptions = myDocManager.createElement("obj_ejbJarOptions");
    TraverserNode ejbJar = myDocManager.createElement("obj_ejbJar");
    ejbJar.appendChild(myDocManager.createTextElement("isEnabled", "true"));
    ejbJar.appendChild(myDocManager.createTextElement("addManifest", "false"));
    ejbJar.appendChild(myDocManager.createTextElement("addDescriptor", "true"));
    ejbJar.appendChild(myDocManager.createTextElement("addDeploymentInfo", "true"));
    ejbJar.appendChild(beanList);
    ejbJarOptions.appendChild(ejbJar);
    parent.appendChild(ejbJarOptions);
    return ejbJarOptions;
  }

}
