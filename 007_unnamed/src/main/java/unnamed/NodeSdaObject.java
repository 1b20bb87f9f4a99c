/*
 * Presents a diagram node as an SdaObject. The name and other properties are read and written
 * directly on the node's property map, and the object's class goes through a ClassResolver built
 * once for the node.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.together.service.sda.SdaObject;

public class NodeSdaObject implements SdaObject {
  public RwiNode node;
  public ClassResolver nodeRef;

  public NodeSdaObject(RwiNode node) {
    this.node = node;
    nodeRef = new ClassResolver(node);
  }

  public String getName() { return getProperty("$name"); }

  public RwiNode getNode() { return node; }

  /**
   * Returns null when the resolver finds no class element.
   */
  public SciClass getObjectClass() {
    RwiElement element = nodeRef.getClassElement();

    if (element == null) {
      return null;
    }

    return (SciClass)element.getCodeElement();
  }

  public String getProperty(String key) {
    return ((RwiPropertyMap)node).getProperty(key);
  }

  public void setName(String name) { setProperty("$name", name); }

  /**
   * A null class clears the class node; otherwise the model's node for the class is looked up and
   * stored, even if that lookup gives null.
   */
  public void setObjectClass(SciClass objectClass) {
    RwiNode classNode = null;

    if (objectClass != null) {
      classNode = RwiModelAccess.getModel().findNode(objectClass);
    }

    nodeRef.setClassNode(classNode);
  }

  public void setProperty(String key, String value) {
    ((RwiPropertyMap)node).setProperty(key, value);
  }
}
