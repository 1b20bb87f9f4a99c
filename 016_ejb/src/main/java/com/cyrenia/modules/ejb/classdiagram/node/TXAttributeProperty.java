package com.cyrenia.modules.ejb.classdiagram.node;

import com.cyrenia.modules.ejb.classdiagram.TagPropertyProvider;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * RWI property provider implementation. 
 */
public class TXAttributeProperty extends TagPropertyProvider
{
  /**
   * Returns whether property can be changed to given value.
   * @return boolean True unless element is read-only.
   */
  public boolean canSetProperty(RwiPropertyMap element, String propertyValue)
  {
    // Only $readOnly is checked; the requested value is not validated.
    return !element.hasProperty("$readOnly");
  }      
  
  
  /**
   * Returns default value of property.
   * @return String Default value of property.
   */
  public String getDefaultValue(RwiPropertyMap element)
  {
    // This default is used when the bean's tag does not set a transaction attribute.
    return "NotSupported";
  }      
  
  
  /**
   * Returns property name.
   * 
   * @return String EJB property name.
   */
  public String getPropertyName()
  {
    return "$ejbTransactionAttribute";
  }      
  

  /**
   * Returns whether provider can perform operations with given element.
   * @return boolean True only if <code>rwiElement</code> is RwiNode.
   */
  public boolean isApplicable(RwiPropertyMap rwiElement)
  {
    // This applies to every node, not only to beans, unlike TXTypeProperty.
    return rwiElement instanceof RwiNode;
  }
  

  /**
   * Returns whether property is readable.
   * 
   * @return True if property is readable.
   */
  public boolean isPropertyReadable(RwiPropertyMap element)
  {
    return true;
  }      
  

  /**
   * Returns whether property is writable.
   * 
   * @return True if property is writable.
   */
  public boolean isPropertyWritable(RwiPropertyMap element)
  {
    // This matches canSetProperty, so read-only elements refuse every write path.
    return !element.hasProperty("$readOnly");
  }             
  
  
}
