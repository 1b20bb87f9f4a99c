package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.beans.JCDataEvent;
import com.klg.jclass.datasource.beans.NodeProperties;

/**
 * Description of TreeNode.
 */

public class EditorTreeNode extends DataSourceTreeNode {

  public EditorTreeNode() {
    super();
  }

  public EditorTreeNode(Object userObject) {
    super(userObject);
  }

  /**
   * The user object may be wrapped in another tree node; one level is unwrapped. Non-strings must
   * be NodeProperties or NodePropertiesWrapper, otherwise the cast fails.
   */
  public String getDescription() {
    Object o = getUserObject();
    Object ocopy = o;
    if (o instanceof DataSourceTreeNode) {
      o = ((DataSourceTreeNode) o).getUserObject();
    }
    if (o instanceof String) {
      return (String) o;
    } else {
      /**
       * This case is the "not" case. Most of the time the object will be of type
       * NodeProperties. However, there will be cases where the types will be
       * NodePropertiesWrapper. So, we need to do some additional processing.
       */
      NodeProperties comp = (NodeProperties) ((o instanceof NodeProperties) ? o : ((
          NodePropertiesWrapper) o).getNodeProperties());
      return comp.getDescription();
    }
  }

  /**
   * Writes to the underlying NodeProperties, not the user object, and fires a data event so
   * listeners see the change.
   */
  public void setDescription(String description) {
    Object o = getUserObject();
    Object ocopy = o;
    if (o instanceof DataSourceTreeNode) {
      o = ((DataSourceTreeNode) o).getUserObject();
    }
    NodeProperties comp = (NodeProperties) ((o instanceof NodeProperties) ? o : ((
        NodePropertiesWrapper) o).getNodeProperties());
    comp.setDescription(description);
    comp.fireJCDataEvent(new JCDataEvent(comp));
  }

  /**
   * A String, as from in-place tree editing, renames the node instead of replacing its user
   * object.
   */
  public void setUserObject(Object userObject) {
    if (userObject instanceof String) {
      setDescription((String) userObject);
    }
    else {
      super.setUserObject(userObject);
    }
  }

  public String toString() {
    return getDescription();
  }
}
