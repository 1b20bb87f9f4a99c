/*
 * Exposes the $ejbIsolationLevel tag on bean nodes through TagPropertyProvider. It is editable
 * only while the node lacks $readOnly.
 */
package com.cyrenia.modules.ejb.classdiagram.node;

import com.cyrenia.modules.ejb.classdiagram.TagPropertyProvider;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class IsolationProperty extends TagPropertyProvider {

  public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
    return !element.hasProperty("$readOnly");
  }

  /**
   * The default is the text TRANSACTION_READ_COMMITTED, returned like any other tag value.
   */
  public String getDefaultValue(RwiPropertyMap element) {
    return "TRANSACTION_READ_COMMITTED";
  }

  public String getPropertyName() {
    return "$ejbIsolationLevel";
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
