/*
 * Marks a Java class shape with the read-only $possibleEjbPrimaryKey flag when EjbUtil.possiblePK
 * accepts it. The test runs again on each read, so the flag follows later changes to the class.
 */
package com.cyrenia.modules.ejb.classdiagram.node;

import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class PossiblePrimaryKeyProperty extends RwiPropertyProviderAdapter {

  public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
    return false;
  }

  public String getProperty(RwiPropertyMap element) {
    // An empty string stands for a set flag and null for an unset one, in line with hasProperty.
    return hasProperty(element) ? "" : null;
  }

  public String getPropertyName() {
    return "$possibleEjbPrimaryKey";
  }

  public boolean hasProperty(RwiPropertyMap element) {
    // The whole decision is delegated to EjbUtil.possiblePK.
    return EjbUtil.possiblePK((RwiNode) element);
  }

  public boolean isApplicable(RwiPropertyMap element) {
    return "Class".equals(element.getProperty("$shapeType")) && "java".equals(
             element.getProperty("$language"));
  }

  public boolean isPropertyReadable(RwiPropertyMap element) {
    return true;
  }

  public boolean isPropertyWritable(RwiPropertyMap element) {
    return false;
  }
}
