/*
 * Handles the $beanPropertyAttribute key, which is present when a property has a backing
 * attribute. Adding builds a candidate attribute from the property's name and $type, and attaches
 * it only if the property accepts it as matching. Removing deletes the attribute if it is
 * deletable. Both paths then regenerate all of the property's bodies.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;

public class BeanAttributeProvider extends RwiPropertyProviderAdapter
{
  public static final String attributePropertyKey = "$beanPropertyAttribute";

  public boolean canSetProperty(RwiPropertyMap pm, boolean access)
  {
    boolean accessTest = access;
    AbstractPropertyMember fieldable = (AbstractPropertyMember)pm;

    if (accessTest)
    {
      SciMember tgtAttrField;
      if (hasProperty(pm)) return true;
      tgtAttrField = BeanCodeGenerator.
        createAttribute(
          fieldable.getPropertyName(),
          ((RwiMemberBase)fieldable).getProperty("$type"));
      // The created attribute is only a candidate; the property decides whether it matches before
      // any change.
      return fieldable.matchesMember(tgtAttrField);
    }
    else
    {
      if (!hasProperty(pm)) return true;
      else
      {
        // Removal is allowed only if the existing attribute can be deleted.
        return ((SciObject)fieldable.getAttribute()).canDelete();
      }
    }
  }
  /**
   * An empty string means the attribute exists; null means it does not.
   */
  public String getProperty(RwiPropertyMap pm)
  { if (hasProperty(pm)) return "";
    else return null;
  }
  public String getPropertyName() { return attributePropertyKey; }
  public boolean hasProperty(RwiPropertyMap pm)
  { return ((AbstractPropertyMember)pm).getAttribute() != null;
  }
  public boolean isApplicable(RwiPropertyMap pm) { return (pm instanceof AbstractPropertyMember); }
  public boolean isPropertyReadable(RwiPropertyMap pm) { return true; }
  /**
   * Writable unless the containing node carries $readOnly.
   */
  public boolean isPropertyWritable(RwiPropertyMap pm) { return !((RwiPropertyMap)((RwiMember)pm).getContainingNode()).hasProperty("$readOnly"); }
  public void setProperty(RwiPropertyMap pm, boolean access)
  {
    AbstractPropertyMember fieldable = (AbstractPropertyMember)pm;

    // The same check as the dry run, so a refused change returns without doing anything.
    if (!canSetProperty(pm, access))
      return;
    if (access)
    {
      SciMember tgtAttrField;
      if (hasProperty(pm)) return;
      tgtAttrField = BeanCodeGenerator.
        createAttribute(
          fieldable.getPropertyName(),
          ((RwiMemberBase)fieldable).getProperty("$type"));
      fieldable.setOwner( tgtAttrField);
      // After the owner is set, every body is regenerated.
      fieldable.generateAllBodies();
    }
    else
    {
      if (!hasProperty(pm)) return;
      ((SciObject)fieldable.getAttribute()).delete();
      fieldable.generateAllBodies();
    }
  }
}
