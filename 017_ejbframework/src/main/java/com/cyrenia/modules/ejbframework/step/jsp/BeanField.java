/*
 * For an HTTP parameter tied to a model member, finds the matching getter and setter operations on
 * the member's containing node by bean naming. It also records whether both are flagged as exposed
 * business methods. The constructor does all the work, and the accessors only return what it
 * found.
 */
package com.cyrenia.modules.ejbframework.step.jsp;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;

import java.util.Enumeration;

public class BeanField {
  protected HttpParameter m_HttpParameter;
  protected RwiElement setterElement;
  protected RwiElement getterElement;
  protected String m_SetterName;
  protected String m_GetterName;
  protected boolean isRemoteAccessible = false;
  
  /**
   * Leaves every field null and isRemoteAccessible false.
   */
  public BeanField(){
  }
  /**
   * Looks up getter and setter operations for the member associated with the parameter.
   */
  public BeanField(HttpParameter httpParameter) throws Exception {
    m_HttpParameter = httpParameter;
    
    RwiMember member = (RwiMember)httpParameter.getAssociatedRwiElement();
    if (member == null){
      throw new Exception("Wrong associated RwiElement");
    }
    String memberName = ((RwiPropertyMap)member).getProperty("$name");
    // Capitalises the first letter, so member "balance" yields candidates getBalance and
    // setBalance, plus isBalance or hasBalance for boolean types; an empty name makes substring
    // throw.
    memberName = memberName.substring(0, 1).toUpperCase() + memberName.substring(1, memberName.length());
    RwiMemberEnumeration members = member.getContainingNode().members();
    boolean setterFinded = false;
    boolean getterFinded = false;
    while(((Enumeration)members).hasMoreElements()){
      RwiMember nextMember = members.nextRwiMember();
      String shapeType = ((RwiPropertyMap)nextMember).getProperty("$shapeType");
      // Only operations are considered; attributes and members without a shape type are skipped.
      if ((shapeType == null) || !"Operation".equals(shapeType)){
        continue;
      }
      String name = ((RwiPropertyMap)nextMember).getProperty("$name");
      // Each flag locks in the first matching operation in enumeration order, and later matches
      // are ignored.
      if (!getterFinded && name.equals("get"+memberName)){
        getterFinded = true;
        getterElement = nextMember;
        m_GetterName = name;
      }
      // The type comparison ignores case, so a Boolean parameter also accepts is/has getters.
      if (!getterFinded && httpParameter.getTypeName().equalsIgnoreCase("boolean")&& (name.equals("is"+memberName) || name.equals("has"+memberName))){
        getterFinded = true;
        getterElement = nextMember;
        m_GetterName = name;
      }
      if (!setterFinded && name.equals("set"+memberName)){
        setterFinded = true;
        setterElement = nextMember;
        m_SetterName = name;
      }
      if (setterFinded && getterFinded){
        break;
      }
    }
    // The short-circuit keeps the property lookups from running on a missing accessor. Remote
    // access needs both accessors found and both flagged $ejbBusinessMethodExposed.
    isRemoteAccessible = setterFinded && getterFinded && ((RwiPropertyMap)setterElement).hasProperty("$ejbBusinessMethodExposed") && ((RwiPropertyMap)getterElement).hasProperty("$ejbBusinessMethodExposed");
  }
  public String getGetterName(){
    return m_GetterName;
  }
  public HttpParameter getHttpParameter() {
    return m_HttpParameter;
  }
  
  public String getSetterName(){
    return m_SetterName;
  }
  
  public boolean isRemoteAccessible(){
    return isRemoteAccessible;
  }
  
}
