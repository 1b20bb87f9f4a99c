/*
 * Handles the $beanPropertyGetter key, which is present when a property has a plain getter. Adding
 * builds a getter from the property's name and $type, checks that it matches, attaches it and
 * generates its body. Removing deletes the getter and, if that leaves the property with no
 * members, deletes the property node too.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciObject;

public class BeanGetterProvider extends RwiPropertyProviderAdapter
{
  public static final String getterPropertyKey = "$beanPropertyGetter";

  public boolean canSetProperty(RwiPropertyMap pm, boolean access)
  {
    boolean accessTest = access;
    AbstractPropertyMember getter = (AbstractPropertyMember)pm;

    if (accessTest)
    {
      if (hasProperty(pm)) return true;
      // Builds a candidate getter only to ask the property whether it matches; nothing is attached
      // here.
      return getter.matchesMember(BeanCodeGenerator.createGetter(
        getter.getPropertyName(),
        ((RwiMemberBase)getter).getProperty("$type")));
    }
    else
    {
      if (!hasProperty(pm)) return true;
      else
      {
        // Removal depends on whether the existing getter can be deleted.
        return ((SciObject)getter.getGetter()).canDelete();
      }
    }
  }
  /**
   * An empty string means the getter exists; null means it does not.
   */
  public String getProperty(RwiPropertyMap pm)
  { if (hasProperty(pm)) return "";
    else return null;
  }
  public String getPropertyName() { return getterPropertyKey; }
  public boolean hasProperty(RwiPropertyMap pm)
  { return ((AbstractPropertyMember)pm).getGetter() != null;
  }
  public boolean isApplicable(RwiPropertyMap pm) { return (pm instanceof AbstractPropertyMember); }
  public boolean isPropertyReadable(RwiPropertyMap pm) { return true; }
  /**
   * Writable unless the containing node is marked $readOnly.
   */
  public boolean isPropertyWritable(RwiPropertyMap pm) { return !((RwiPropertyMap)((RwiMember)pm).getContainingNode()).hasProperty("$readOnly"); }
  public void setProperty(RwiPropertyMap pm, boolean access)
  {
    AbstractPropertyMember getter = (AbstractPropertyMember)pm;

    if (!canSetProperty(pm, access))
      return;
    if (access)
    {
      if (hasProperty(pm)) return;
      // Builds the getter again from the same name and type as the test, so it passes the same
      // match.
      getter.setOwner(BeanCodeGenerator.createGetter(
        getter.getPropertyName(),
        ((RwiMemberBase)getter).getProperty("$type")));
      getter.generateGetter();
    }
    else
    {
      if (!hasProperty(pm)) return;
      ((SciObject)getter.getGetter()).delete();
      // Once the getter is gone, a property left with no first member would be empty, so the
      // property node is deleted as well.
      if (getter.getFirstMember() == null)
      {
        ((RwiMemberBase)getter).delete();
      }
    }
  }
}
