/*
 * Wraps one operation of an EnterpriseBean. Its parameters are turned into HttpParameter objects
 * once, at construction. The name, return type and void flag are read from the operation's
 * properties on first request and then cached.
 */
package com.cyrenia.modules.ejbframework.step.jsp;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

import java.util.Enumeration;
import java.util.LinkedList;

public class BeanOperation {

  protected EnterpriseBean m_ejb; 
  protected RwiMember m_Operation;
  protected String m_Name;
  protected String m_returnTypeName;
  protected Boolean m_isReturnVoid;
  
  protected LinkedList m_params;

  /**
   * Wraps an operation of the given bean and collects its parameters.
   */
  public BeanOperation(RwiMember operation, EnterpriseBean ejb){
    m_Operation = operation; 
    m_ejb = ejb;
    fillUpParams();
  }
  
  /**
   * The null check makes repeated calls no-ops. Each $parameter property's subproperties supply
   * the type and name handed to the factory, with null as third argument, in enumeration order.
   */
  protected void fillUpParams() {
    if (m_params == null) {
      m_params = new LinkedList();
      RwiPropertyEnumeration paramEnumeration = ((RwiPropertyMap)m_Operation).properties("$parameter");
      while (((Enumeration)paramEnumeration).hasMoreElements()){
        RwiProperty nextParameterProperty = paramEnumeration.nextRwiProperty();
        RwiPropertyMap subpropertiesContainer = nextParameterProperty.getSubproperties();
        m_params.add(
          new HttpParamFactory().createParameter(
              subpropertiesContainer.getProperty("$type"), 
              subpropertiesContainer.getProperty("$name"),
              null));
      } 
    }
  }
  
  
  public String getDescription(){
    StringBuffer result = new StringBuffer();
    // Reads $name directly rather than through the cached getName, giving for example "Operation:
    // transfer".
    result.append("Operation: " + ((RwiPropertyMap)m_Operation).getProperty("$name"));    
    return result.toString();    
  }
 
  public String getName() {
    if (m_Name == null){
      m_Name = ((RwiPropertyMap)m_Operation).getProperty("$name");
    }
    return m_Name; 
  }
  
  public LinkedList getParameters(){
    return m_params;
  }
  
  public EnterpriseBean getParentEjb(){
    return m_ejb;
  }
  
  public String getReturnName() {
    // Cached only once it is non-null; if the property is missing it is read again on every call.
    if (m_returnTypeName == null){
      m_returnTypeName = ((RwiPropertyMap)m_Operation).getProperty("$returnType");
    }
    return m_returnTypeName;
  }
  
  public RwiMember getRwiMember(){
	  return m_Operation;
  }

  
  public boolean isReturnVoid(){
    // The Boolean object serves as a tri-state cache in which null means not yet computed; a
    // return type of "void" gives true and "int" gives false.
    if (m_isReturnVoid == null){
      m_isReturnVoid = new Boolean(getReturnName().equals("void"));
    }
    return m_isReturnVoid.booleanValue();
  }
  
}
