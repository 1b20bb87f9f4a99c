/*
 * Exposes the $ejbSecurityIdentityRunAsIdentity tag on bean nodes through TagPropertyProvider. It
 * can always be read, and it can be edited only while the node lacks $readOnly.
 */
package com.cyrenia.modules.ejb.classdiagram.node;

import com.cyrenia.modules.ejb.classdiagram.TagPropertyProvider;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class IdentityProperty extends TagPropertyProvider {

  public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
    return !element.hasProperty("$readOnly");
  }

  /**
   * Supplies null as the default, unlike the sibling tags, which return a fixed string.
   */
  public String getDefaultValue(RwiPropertyMap element) {
    return null;
  }

  public String getPropertyName() {
    return "$ejbSecurityIdentityRunAsIdentity";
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
