/*
 * Handles the $beanPropertySetter key, which is present when a property has a plain setter. The
 * constrained-property base sets and clears this key to have a setter generated. Adding builds a
 * setter from the property's name and $type, checks that it matches, attaches it and generates its
 * body. Removing deletes the setter and then the whole property node if no member remains.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciObject;

public class BeanSetterProvider extends RwiPropertyProviderAdapter
{
  public static final String setterPropertyKey = "$beanPropertySetter";

  public boolean canSetProperty(RwiPropertyMap pm, boolean access)
  {
    boolean accessTest = access;
    AbstractPropertyMember setter = (AbstractPropertyMember)pm;

    if (accessTest)
    {
      if (hasProperty(pm)) return true;
      // The candidate setter is created only to test the match; the real one is built in
      // setProperty.
      return setter.matchesMember(BeanCodeGenerator.createSetter(
        setter.getPropertyName(),
        ((RwiMemberBase)setter).getProperty("$type")));
    }
    else
    {
      if (!hasProperty(pm)) return true;
      else
      {
        // A present setter can be removed only if its element can be deleted.
        return ((SciObject)setter.getSetter()).canDelete();
      }
    }
  }
  public String getProperty(RwiPropertyMap pm)
  {
    // An empty string means a setter exists; null means it does not.
    if (hasProperty(pm)) return "";
    else return null;
  }
  public String getPropertyName()
  {
    return setterPropertyKey;
  }
  public boolean hasProperty(RwiPropertyMap pm)
  {
    return ((AbstractPropertyMember)pm).getSetter() != null;
  }
  public boolean isApplicable(RwiPropertyMap pm)
  {
    return (pm instanceof AbstractPropertyMember);
  }
  public boolean isPropertyReadable(RwiPropertyMap pm)
  {
    return true;
  }
  public boolean isPropertyWritable(RwiPropertyMap pm)
  {
    // Writable unless the containing node carries $readOnly.
    return !( (RwiPropertyMap)((RwiMember)pm).getContainingNode()).hasProperty("$readOnly");
  }
  public void setProperty(RwiPropertyMap pm, boolean access)
  {
    AbstractPropertyMember setter = (AbstractPropertyMember)pm;

    // Repeats the dry run, so a setter that would not match is never attached.
    if (!canSetProperty(pm, access))
      return;
    if (access)
    {
      if (hasProperty(pm))
      {
        return;
      }
      // The setter is rebuilt from the same name and type used in the test.
      setter.setOwner(BeanCodeGenerator.createSetter(
        setter.getPropertyName(),
        ( (RwiMemberBase)setter).getProperty("$type")));
      setter.generateSetter();
    }
    else
    {
      if (!hasProperty(pm))
      {
        return;
      }
      ( (SciObject) setter.getSetter()).delete();
      // If deleting the setter left no first member, the property node itself is deleted.
      if (setter.getFirstMember() == null)
      {
        ( (RwiMemberBase) setter).delete();
      }
    }
  }
}
