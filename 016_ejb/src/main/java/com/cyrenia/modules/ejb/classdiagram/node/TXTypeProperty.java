package com.cyrenia.modules.ejb.classdiagram.node;

import com.cyrenia.modules.ejb.classdiagram.TagPropertyProvider;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * RWI property provider implementation. 
 */
public class TXTypeProperty extends TagPropertyProvider
{
  /**
   * Returns whether property can be changed to given value.
   * @return boolean True unless element is read-only.
   */
  public boolean canSetProperty(RwiPropertyMap element, String propertyValue)
  {
    // Any value is accepted while the element is not read-only; nothing limits the input to a
    // fixed set of transaction types.
    return !element.hasProperty("$readOnly");
  }    
  
  
  /**
   * Returns default value of property.
   * @return String Default value of property.
   */
  public String getDefaultValue(RwiPropertyMap element)
  {
    // The default is container-managed transactions when no tag value is present.
    return "Container";
  }      
  
  
  /**
   * Returns property name.
   * 
   * @return String EJB property name.
   */
  public String getPropertyName()
  {
    return "$ejbTransactionType";
  }      
  

  /**
   * Returns whether provider can perform operations with given element.
   * @return boolean True only if <code>rwiElement</code> is RwiNode and
   * element has "$ejbBean" property.
   */
  public boolean isApplicable(RwiPropertyMap rwiElement)
  {
    // Only nodes marked $ejbBean get a transaction type; other nodes report it as not applicable.
    return rwiElement instanceof RwiNode && 
      rwiElement.hasProperty("$ejbBean");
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
   * 
   * @return True if property is writable.
   */
  public boolean isPropertyWritable(RwiPropertyMap element)
  {
    return !element.hasProperty("$readOnly");
  }             
  
}
