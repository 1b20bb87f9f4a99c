package com.cyrenia.modules.ejb.classdiagram.node;

import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;

/**
 * RWI property provider implementation. 
 * Used to create/delete standard primary key class 
 * defined by method ejbFindByPrimaryKey of finder.
 */
public class StandardPKProperty extends RwiPropertyProviderAdapter
{
  /**
   * Returns whether method can set property to given value.
   * Delegates to the boolean-parameter method
   * <code>canSetProperty()</code>, treating a non-null value as enabling.
   * @param element Entity bean class to change.
   * @param propertyValue Value to set for property.
   */
  public boolean canSetProperty(RwiPropertyMap element, String propertyValue)
  {
    return canSetProperty(element, propertyValue != null);
  }


  /**
   * Returns whether method can set property to given value.
   * False if the property already has the requested state,
   * otherwise whether the property is writable.
   *
   * @param element Entity bean class to change.
   * @param enable True to enable property, false otherwise.
   */
  public boolean canSetProperty(RwiPropertyMap element, boolean enable)
  {
    // Setting the property to the state it already has counts as a no-op and is rejected. This
    // check reads $standardPK, while hasProperty reads hasSimplePK.
    if ((element.hasProperty("$standardPK") && enable) ||
      (!element.hasProperty("$standardPK") && !enable))
    {
      return false;
    }
    
    // The writability rules apply only when the state really changes.
    return isPropertyWritable(element);
  }
  

  /**
   * Whether the ejbFindByPrimaryKey method of entity bean
   * uses a standard primary key type.
   * 
   * @param containee Entity bean class to check.
   * @return <code>true</code> If bean has no simple primary key and its
   * ejbFindByPrimaryKey method has a standard primary key.
   */
  private boolean findByPkHasStandardType(RwiNode containee)
  {
    EjbSet ejbSet = EjbSet.getByComponent(containee, 
      ((RwiPropertyMap)containee).getProperty("$ejbRole"));
    
    // The return value is discarded, so this line only makes the lookup call.
    ejbSet.getRwiNode("java.io.Serializable");

    RwiMemberEnumeration containeeMembers = containee.members();
    while (containeeMembers.hasMoreElements())
    {
      RwiMember containeeMember = containeeMembers.nextRwiMember();
      String userLabel = 
        ((RwiPropertyMap)containeeMember).getProperty("$name");
 
      if ("Operation".equals(((RwiPropertyMap)containeeMember).
        getProperty("$shapeType")) &&
        "ejbFindByPrimaryKey".equals(userLabel))
      {
        // A bean marked hasSimplePK returns false as soon as a matching finder is found, whatever
        // the finder's key type.
        if (((RwiPropertyMap)containee).hasProperty("hasSimplePK"))
        {
          return false;
        }
        
        if (EjbUtil.hasStandardPK(containeeMember))
        {
          return true;
        }
      }
    }
    
    // False is returned when there is no ejbFindByPrimaryKey operation, or when none of the
    // matching ones has a standard key.
    return false;
  }
  
  
  /**
   * Finds the first member marked with $primaryKey property.
   * 
   * @param pkClass Class for which key member is to be found.
   * @return RwiMember Found member or null if not found.
   */
  private RwiMember findPkField(RwiNode pkClass)
  {
    RwiMemberEnumeration pkClassMembers = pkClass.members();
    while (pkClassMembers.hasMoreElements())
    {
      RwiMember member = pkClassMembers.nextRwiMember();
      // Only the first marked member is returned. Callers that need the count use pkFieldsAmount.
      if (member.hasProperty("$primaryKey"))
      {
        return member;
      }
    }
      
    return null;
  }
  
    
  /**
   * Returns property value.
   * Returns empty string if property is set.
   * Otherwise returns null.
   * @param element Node to check property for.
   * @return String Empty string if property is set, null otherwise.
   */
  public String getProperty(RwiPropertyMap element)
  {
    // As with the other flag providers, the empty string means set and null means unset.
    return hasProperty(element) ? "" : null;
  }
  
  
  /**
   * Returns property name.
   * @return String EJB property name.
   */
  public String getPropertyName()
  {
    return "$standardPK";
  }      
  

  /**
   * Returns whether property is set.
   * 
   * @param element Entity bean class to be checked.
   * @return True if property is set.
   */
  public boolean hasProperty(RwiPropertyMap element)
  {
    // The value reflects the stored hasSimplePK flag, not the $standardPK name this provider
    // reports.
    return element.hasProperty("hasSimplePK");
  }
  

  /**
   * Returns whether provider can perform operations with given element.
   * @return boolean True only if <code>rwiElement</code> is RwiNode,
   * its <code>$shapeType</code> property is Class and its language is java.
   */
  public boolean isApplicable(RwiPropertyMap element)
  {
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
   * 
   * True only if the field marked with primary key property (if any)
   * has a serializable class type, the element is a bean and it has
   * at most one primary key field.
   * 
   * @return True if property is writable.
   * @param element Entity bean class to be checked.
   */
  public boolean isPropertyWritable(RwiPropertyMap element)
  {
    RwiMember pkField = 
      findPkField((RwiNode)element);

    if (pkField != null)
    {
      // The casts assume that an RWI member marked $primaryKey is backed by a SciAttribute.
      SciAttribute pkSciField = (SciAttribute)pkField.getCodeElement();
      SciClass sciFieldClass = (SciClass)pkSciField.getType(). 
        getReferencedElement();

      // A key field whose type does not resolve to a class, such as a primitive or an unresolved
      // name, makes the property read-only.
      if (sciFieldClass == null)
      {
        return false;
      }

      // isSerializable signals failure with null, so any non-null result counts as serializable.
      if (EjbUtil.isSerializable(sciFieldClass) == null)
      {
        return false;
      }
    }
    
    // The element must be a bean with no more than one key field. Zero fields is allowed, and then
    // setProperty uses String as the key type.
    return element.hasProperty("$ejbBean") &&
      EjbUtil.pkFieldsAmount((RwiNode)element) <= 1;
  }      

    
  /**
   * Sets property, treating a non-null value as enabling.
   * 
   * @param element Entity bean class to be changed.
   * @param propertyValue Value to set for property.
   */
  public void setProperty(RwiPropertyMap element, String propertyValue)
  {
    // Any non-null value, even an empty string, enables the flag. Only null disables it.
    setProperty(element, propertyValue != null);
  }

    
  /**
   * Creates or deletes class containing primary key.
   * 
   * @param element Entity bean class to be changed.
   * @param enable True to enable property, false otherwise.
   */
  public void setProperty(RwiPropertyMap element, boolean enable)
  {
    // The set is looked up with the entity role, whatever role the element actually has.
    EjbSet ejbSet = EjbSet.getByComponent((RwiNode)element, "javax.ejb.EntityBean");
    
    String type;
    
    RwiMember pkField = findPkField((RwiNode)element);
    if (!enable)
    {
      RwiNode pkClass = null;
      
      // Look for an existing class named after the remote interface with "PK" suffix.
      RwiNodeEnumeration containeeEnum = 
        ((RwiNode)element).getContainingPackage().nodes();
      while (containeeEnum.hasMoreElements())
      {
        RwiNode containee = containeeEnum.nextRwiNode();

        // This lookup does not depend on the loop variable, so it returns the same node on each
        // pass.
        RwiNode remote = 
          ejbSet.getRwiNode("javax.ejb.EJBObject");

        if (remote != null &&
          ((RwiPropertyMap)containee).getProperty("$name").
          equals(((RwiPropertyMap)remote).getProperty("$name") + 
          "PK"))
        {
          // The search does not stop at a match, so the last class named <remote name>PK wins. For
          // example, a remote named Account matches AccountPK.
          pkClass = containee;
        }
      }
      
      if (pkClass == null)
      {
        // When no such class exists a new key class is created, and its name becomes the key type.
        type = EjbUtil.createPK((RwiNode)element);
      }
      else
      {
        type = ((RwiPropertyMap)pkClass).getProperty("$name");
      }
      
    }
    else
    {
      // Enabling reverts to the type of the single key field, or to String when the bean has none.
      type = pkField == null ? "String" : pkField.getProperty("$type");
    }

    // The key properties are converted before the type is changed, and the flag is stored last, so
    // hasProperty shows the new state only after both updates.
    EjbUtil.convertPKProperty((RwiNode)element, enable);
    EjbUtil.changePKType((RwiNode)element, type);
    element.setProperty("hasSimplePK", enable);
  }
  
}
