/*
 * Exposes the $idleTimeoutSeconds tag on bean nodes through TagPropertyProvider. Reading is always
 * allowed; editing is allowed only while the node lacks $readOnly.
 */
package com.cyrenia.modules.ejb.classdiagram.node;

import com.cyrenia.modules.ejb.classdiagram.TagPropertyProvider;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class IdleTimeoutSecondsProperty extends TagPropertyProvider {

  public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
    return !element.hasProperty("$readOnly");
  }

  /**
   * The default is returned as the string "30", because tag values are handled as strings here.
   */
  public String getDefaultValue(RwiPropertyMap element) {
    return "30";
  }

  public String getPropertyName() {
    return "$idleTimeoutSeconds";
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
