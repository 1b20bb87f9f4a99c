/*
 * Derives the $ejbFinderMethodMultiple flag of a finder method from its return type, and rewrites
 * that return type when the flag is changed. Reading asks EjbUtil whether $returnType is a
 * multiple-result type. Turning the flag on sets java.util.Enumeration; turning it off restores a
 * single-object type taken from the containing class's EJB set. The String overloads convert the
 * value to boolean by null-ness, so any non-null value, even an empty one, means on.
 */
package com.cyrenia.modules.ejb.classdiagram.node;

import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class MultipleProperty extends RwiPropertyProviderAdapter {

  public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
    return canSetProperty(element, propertyValue != null);
  }

  /**
   * The requested value is ignored; only the containing class matters, and it must be a bean or a
   * home interface. The element must be a member, because it is cast to RwiMember.
   */
  public boolean canSetProperty(RwiPropertyMap element, boolean propertyValue) {
    RwiMember member         = (RwiMember) element;
    RwiNode   containingClass = member.getContainingNode();

    return containingClass.hasProperty("$ejbBean") || containingClass.hasProperty("$ejbHome");
  }

  public String getProperty(RwiPropertyMap element) {
    // An empty string marks a multiple finder; null marks a single one.
    return hasProperty(element) ? "" : null;
  }

  public String getPropertyName() {
    return "$ejbFinderMethodMultiple";
  }

  public boolean hasProperty(RwiPropertyMap element) {
    String returnType = element.getProperty("$returnType");

    return EjbUtil.isMultipleFinderReturnType(returnType);
  }

  public boolean isApplicable(RwiPropertyMap element) {
    return element.hasProperty("$ejbFinderMethod");
  }

  public boolean isPropertyReadable(RwiPropertyMap element) {
    return true;
  }

  /**
   * findByPrimaryKey and ejbFindByPrimaryKey are kept out of editing, along with members marked
   * $readOnly.
   */
  public boolean isPropertyWritable(RwiPropertyMap element) {
    String name = element.getProperty("$name");

    return (
      !element.hasProperty("$readOnly")
      && ("ejbFindByPrimaryKey".equals(name)==false)
      && ("findByPrimaryKey".equals(name)==false)
    );
  }

  public void setProperty(RwiPropertyMap element, String value) {
    setProperty(element, value != null);
  }

  public void setProperty(RwiPropertyMap element, boolean value) {
    if (value) {
      element.setProperty("$returnType", "java.util.Enumeration");
    } else {
      // The set is found from the containing class in its own $ejbRole, so the lookup works for
      // both bean and home containers.
      RwiNode container = ((RwiMember) element).getContainingNode();
      EjbSet  ejbSet = EjbSet.getByComponent(container,
                                                    container.getProperty("$ejbRole"));

      String name = element.getProperty("$name");

      // Without a name the kind of finder can't be told, so the return type is left as it was.
      if (name == null) {
        return;
      }

      // Names starting with ejbFind get the primary key class, taken from the set's
      // java.io.Serializable member. Other finders, such as findByName, get the remote interface,
      // taken from the javax.ejb.EJBObject member. Either one falls back to void when the set
      // lacks that member.
      if (name.startsWith("ejbFind")) { //ejb find method
        RwiNode    pkNode = ejbSet.getRwiNode("java.io.Serializable");

        if (pkNode != null) {
          element.setProperty("$returnType",
                              pkNode.getProperty("$fullName"));
        } else {
          element.setProperty("$returnType", "void");
        }
      } else {                //business method
        RwiNode    remoteNode = ejbSet.getRwiNode("javax.ejb.EJBObject");

        if (remoteNode != null) {
          element.setProperty("$returnType",
                              remoteNode.getProperty("$fullName"));
        } else {
          element.setProperty("$returnType", "void");
        }
      }
    }
  }
}
