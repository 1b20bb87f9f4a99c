package com.cyrenia.modules.ejb.classdiagram.node;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

/**
 * RWI property provider implementation. 
 * Shows if bean is a session bean or not.
 */
public class SessionBeanProperty extends RwiPropertyProviderAdapter
{
  /**
   * Returns propety value.
   * Returns empty string if property is set.
   * Otherwise returns null.
   * Implements abstract method.
   *
   * @param element Node to check property for
   * @return String Empty string if property is set, null otherwise.
   */
  public String getProperty(RwiPropertyMap element)
  {
    // The empty string marks the flag as set and null as unset, so callers have to test for null,
    // not for content. Any $ejbRole other than javax.ejb.SessionBean, including a missing one,
    // gives null.
    return "javax.ejb.SessionBean".equals(element.getProperty("$ejbRole")) ? "" : null;
  }


  /**
   * Returns property name.
   * Implements abstract method.
   *
   * @return String EJB property name.
   */
  public String getPropertyName()
  {
    // The name is fixed, so the property is derived from $ejbRole and is never stored on the
    // element.
    return "$ejbSession";
  }      


  /**
   * Returns whether provider can perform operations with given element.
   * @return boolean True only if <code>rwiElement</code> is RwiNode,
   * its <code>$shapeType</code> property is Class and its language is java.
   */
  public boolean isApplicable(RwiPropertyMap element)
  {
    // Only Java class nodes get this property. The equals calls are made on the literals, so a
    // missing $shapeType or $language gives false rather than an exception.
    return 
      element instanceof RwiNode &&
      "Class".equals(element.getProperty("$shapeType")) &&
      "java".equals(element.getProperty("$language"));
  }


  /**
   * Returns whether property is readable.
   * @return boolean True. Client can get property value.
   */
  public boolean isPropertyReadable(RwiPropertyMap element)
  {
    return true;
  }      
  

  /**
   * Returns whether property is writable.
   * @return boolean False. Client can not set property value.
   */
  public boolean isPropertyWritable(RwiPropertyMap element)
  {
    // The value is computed, so writes are refused here and in canSetProperty.
    return false;
  }      
  
  
  /**
   * Returns whether property can be changed to given value.
   * @return boolean False. Client can not set property value.
   */
  public boolean canSetProperty(RwiPropertyMap element, String propertyValue)
  {
    return false;
  }      
  
  
}
