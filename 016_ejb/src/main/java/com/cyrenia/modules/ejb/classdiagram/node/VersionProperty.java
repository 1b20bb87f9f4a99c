package com.cyrenia.modules.ejb.classdiagram.node;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

/**
 * RWI property provider implementation. 
 * Shows EJB specification version. Now it is always set to 1.1.
 */
public class VersionProperty extends RwiPropertyProviderAdapter
{
  /**
   * Returns whether property can be changed to given value.
   * @return boolean False. Client can not set property value.
   */
  public boolean canSetProperty(RwiPropertyMap element, String propertyValue)
  {
    // The version is a constant, so every write is refused.
    return false;
  }      
  
  
  /**
   * Returns propety value.
   * Always returns EJB 1.1.
   * Implements abstract method.
   *
   * @return String Always returns 1.1.
   */
  public String getProperty(RwiPropertyMap element)
  {
    // This is a fixed value that does not depend on the element.
    return "1.1";
  }


  /**
   * Returns property name.
   * Implements abstract method.
   *
   * @return String EJB property name.
   */
  public String getPropertyName()
  {
    return "$ejbVersion";
  }      


  /**
   * Returns whether provider can perform operations with given element.
   * @return boolean True only if <code>rwiElement</code> is RwiNode,
   * its <code>$shapeType</code> property is Class and its language is java.
   */
  public boolean isApplicable(RwiPropertyMap element)
  {
    // The same Java class filter is used as in SessionBeanProperty, so both properties appear on
    // the same nodes.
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
    // This is kept consistent with canSetProperty, which also returns false.
    return false;
  }      
  
  
}
