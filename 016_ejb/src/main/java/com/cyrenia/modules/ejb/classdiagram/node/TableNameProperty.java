package com.cyrenia.modules.ejb.classdiagram.node;

import com.cyrenia.modules.ejb.classdiagram.TagPropertyProvider;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * RWI property provider implementation. 
 */
public class TableNameProperty extends TagPropertyProvider
{

  /**
   * Returns whether property can be changed to given value.
   * @return boolean True unless element is read-only.
   */
  public boolean canSetProperty(RwiPropertyMap element, String propertyValue)
  {
    // Writes are blocked only by $readOnly; the value itself, even an empty one, is not checked.
    return !element.hasProperty("$readOnly");
  }      
  
  
  /**
   * Returns default value of property.
   * @return String Default value of property.
   */
  public String getDefaultValue(RwiPropertyMap element)
  {
    // The default follows the bean name and can be null if $ejbBeanName is unset.
    return element.getProperty("$ejbBeanName");
  }      
  
  
  /**
   * Returns property name.
   * 
   * @return String EJB property name.
   */
  public String getPropertyName()
  {
    return "$ejbTableName";
  }      
  

  /**
   * Returns whether provider can perform operations with given element.
   * @return boolean True only if <code>rwiElement</code> is RwiNode and
   * element has "$ejbEntity" property.
   */
  public boolean isApplicable(RwiPropertyMap rwiElement)
  {
    // This applies only to entity beans, since the table mapping is meaningless for other bean
    // kinds.
    return rwiElement instanceof RwiNode && 
      rwiElement.hasProperty("$ejbEntity");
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
   * @return True if property is writable.
   */
  public boolean isPropertyWritable(RwiPropertyMap element)
  {
    // Writability mirrors canSetProperty so that both checks agree.
    return !element.hasProperty("$readOnly");
  }             
  
  
}
