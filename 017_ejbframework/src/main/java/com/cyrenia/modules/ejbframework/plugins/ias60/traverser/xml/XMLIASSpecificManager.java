/*
 * Builds the iAS 6.0 ias-ejb-jar tree in a DOM document. createEnterpriseBeans appends ias-ejb-jar
 * directly under the document and returns its enterprise-beans child. createBean must then be
 * given that node as parent, and it adds one session or entity element per bean.
 */
package com.cyrenia.modules.ejbframework.plugins.ias60.traverser.xml;

import com.cyrenia.modules.ejbframework.plugins.ias60.traverser.IASSpecificManager;
import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.modules.ejbframework.traverser.xml.XMLManager;
import com.cyrenia.modules.ejbframework.traverser.xml.XMLNode;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.util.message.Informator;

import org.w3c.dom.Document;

/**
 * XML implementation of IASSpecificManager: writes ias-ejb-jar/enterprise-beans with a session
 * or entity element (ejb-name, guid, timeouts, pass-by-value) per bean.
 */
public class XMLIASSpecificManager extends XMLManager implements IASSpecificManager {
  /**
   * Wraps the document itself, so ias-ejb-jar becomes the document's top element.
   */
  private TraverserNode myRoot;

  public XMLIASSpecificManager(Document document, Informator informator) {
    super(document, informator);
    myRoot = new XMLNode(document);
  }

  public TraverserNode createEnterpriseBeans() {
    TraverserNode iasEjbJar = myDocManager.createElement("ias-ejb-jar");
    myRoot.appendChild(iasEjbJar);
    TraverserNode beans = myDocManager.createElement("enterprise-beans");
    iasEjbJar.appendChild(beans);
    return beans;
  }

  public TraverserNode createBean(RwiElement bean, String guid, TraverserNode parent) {
    RwiPropertyMap props = (RwiPropertyMap) bean;
    // Only the presence of $ejbSession is checked; every other bean becomes an entity element.
    boolean session = props.hasProperty("$ejbSession");
    TraverserNode result = myDocManager.createElement(session ? "session" : "entity");
    String ejbName = props.getProperty("$ejbBeanIdentifier");
    if (ejbName == null || ejbName.length() == 0) {
      ejbName = props.getProperty("$name");
    }
    result.appendChild(myDocManager.createTextElement("ejb-name", ejbName));
    result.appendChild(myDocManager.createTextElement("guid", guid));
    // One value feeds both timeouts, e.g. ejbTimeout 600 on a session bean gives session-timeout
    // 600 and pass-timeout 600; entities get only pass-timeout. An empty value gives "0".
    String timeout = props.getProperty("ejbTimeout");
    if (timeout == null || timeout.length() == 0) {
      timeout = "0";
    }
    if (session) {
      result.appendChild(myDocManager.createTextElement("session-timeout", timeout));
    }
    result.appendChild(myDocManager.createTextElement("pass-timeout", timeout));
    result.appendChild(myDocManager.createTextElement("pass-by-value", "false"));
    // The element is attached only after all its children are in place; the bean element, not the
    // parent, is returned.
    parent.appendChild(result);
    return result;
  }
}
