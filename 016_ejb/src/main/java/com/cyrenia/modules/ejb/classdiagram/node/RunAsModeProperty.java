package com.cyrenia.modules.ejb.classdiagram.node;

import com.cyrenia.modules.ejb.classdiagram.TagPropertyProvider;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * Exposes the $ejbSecurityIdentityRunAsMode tag on bean nodes through TagPropertyProvider. It can
 * always be read, and it can be edited only while the node lacks $readOnly.
 */
public class RunAsModeProperty extends TagPropertyProvider {

  public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
    return !element.hasProperty("$readOnly");
  }

  /**
   * The default is the text SYSTEM_IDENTITY, returned for every bean alike.
   */
  public String getDefaultValue(RwiPropertyMap element) {
    return "SYSTEM_IDENTITY";
  }

  public String getPropertyName() {
    return "$ejbSecurityIdentityRunAsMode";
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
