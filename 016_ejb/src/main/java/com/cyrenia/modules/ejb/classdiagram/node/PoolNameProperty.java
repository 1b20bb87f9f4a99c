/*
 * Exposes the $poolName tag on bean nodes through TagPropertyProvider. It is editable only while
 * the node lacks $readOnly.
 */
package com.cyrenia.modules.ejb.classdiagram.node;

import com.cyrenia.modules.ejb.classdiagram.TagPropertyProvider;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class PoolNameProperty extends TagPropertyProvider {

  public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
    return !element.hasProperty("$readOnly");
  }

  /**
   * The default is the fixed string ejbPool, the same for every bean.
   */
  public String getDefaultValue(RwiPropertyMap element) {
    return "ejbPool";
  }

  public String getPropertyName() {
    return "$poolName";
  }

  public boolean isApplicable(RwiPropertyMap rwiElement) {
    return (rwiElement instanceof RwiNode) && rwiElement.hasProperty(
             "$ejbBean");
  }

  public boolean isPropertyReadable(RwiPropertyMap element) {
    return true;
  }

  public boolean isPropertyWritable(RwiPropertyMap element) {
    return !element.hasProperty("$readOnly");
  }
}
