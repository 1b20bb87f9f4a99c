/*
 * Handles the $beanPropertyIndexedGetter key, which is present when a property has an indexed
 * getter. Adding first makes the property's $type an array type if it is not one already, then
 * builds, attaches and generates the indexed getter from the new type. Removing deletes the
 * indexed getter and then the property node if no members remain.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciObject;

public class IndexedGetterProvider extends RwiPropertyProviderAdapter
{
  public static final String indexedGetterKey = "$beanPropertyIndexedGetter";

  public boolean canSetProperty(RwiPropertyMap pm, boolean access)
  {
    boolean accessTest = access;
    AbstractPropertyMember indexedGetter = (AbstractPropertyMember)pm;

    if (accessTest)
    {
      String propertyTypeString;
      if (hasProperty(pm)) return true;

      /** a non-array type must be changeable to an array type */
      if ( (propertyTypeString = ((RwiMemberBase)indexedGetter).getProperty("$type")).
          indexOf("[") == -1)
      {
        // A type without "[" must accept the array form. For example, "int" is tested as "int[]",
        // and refusal blocks the whole change.
        if (!((RwiMemberBase)indexedGetter).canSetProperty(
          "$type", propertyTypeString + "[]"))
          return false;
      }

      // Apart from the type change, no match test is made, unlike the plain getter provider.
      return true;
    }
    else
    {
      if (!hasProperty(pm)) return true;
      else
      {
        // Removal depends on whether the indexed getter can be deleted.
        return ((SciObject)indexedGetter.getIndexedGetter()).canDelete();
      }
    }
  }
  /**
   * An empty string means an indexed getter exists; null means it does not.
   */
  public String getProperty(RwiPropertyMap pm)
  { if (hasProperty(pm)) return "";
    else return null;
  }
  public String getPropertyName() { return indexedGetterKey; }
  public boolean hasProperty(RwiPropertyMap pm)
  { return ((AbstractPropertyMember)pm).getIndexedGetter() != null;
  }
  public boolean isApplicable(RwiPropertyMap pm) { return (pm instanceof AbstractPropertyMember); }
  public boolean isPropertyReadable(RwiPropertyMap pm) { return true; }
  /**
   * Writable unless the containing node carries $readOnly.
   */
  public boolean isPropertyWritable(RwiPropertyMap pm) { return !((RwiPropertyMap)((RwiMember)pm).getContainingNode()).hasProperty("$readOnly"); }
  public void setProperty(RwiPropertyMap pm, boolean access)
  {
    AbstractPropertyMember indexedGetter = (AbstractPropertyMember)pm;

    if (!canSetProperty(pm, access))
      return;
    if (access)
    {
      String propertyTypeString;
      if (hasProperty(pm)) return;

      // The type is retyped before the getter is created, because creation reads $type again.
      // "int" becomes "int[]", while "String[]" is left as it is.
      if ( (propertyTypeString = ((RwiMemberBase)indexedGetter).getProperty("$type")).
          indexOf("[") == -1)
      {
        ((RwiMemberBase)indexedGetter).setProperty(
          "$type", propertyTypeString + "[]");
      }

      indexedGetter.setOwner(BeanCodeGenerator.createIndexedGetter(
        indexedGetter.getPropertyName(),
        ((RwiMemberBase)indexedGetter).getProperty("$type")));
      // Generates the body after the owner has been set.
      indexedGetter.generateIndexedGetter();
    }
    else
    {
      if (!hasProperty(pm)) return;
      ((SciObject)indexedGetter.getIndexedGetter()).delete();
      // Deletes the property node once its last member is gone.
      if (indexedGetter.getFirstMember() == null)
      {
        ((RwiMemberBase)indexedGetter).delete();
      }
    }
  }
}
