/*
 * Handles the $beanPropertyIndexedSetter key, which is present when a property has an indexed
 * setter. The add path first turns a non-array $type into its array form, then builds the indexed
 * setter from that type, attaches it and generates its body. The remove path deletes the indexed
 * setter, and then the property node if it has no first member left. setProperty reruns
 * canSetProperty first, so a refused type change aborts the whole operation.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciObject;

public class IndexedSetterProvider extends RwiPropertyProviderAdapter
{
  public static final String indexedSetterKey = "$beanPropertyIndexedSetter";

  public boolean canSetProperty(RwiPropertyMap pm, boolean access)
  {
    boolean accessTest = access;
    AbstractPropertyMember indexedSetter = (AbstractPropertyMember)pm;

    if (accessTest)
    {
      String propertyTypeString;
      if (hasProperty(pm))
      {
        return true;
      }

      /** a non-array type must be changeable to an array type */
      if ( (propertyTypeString = ( (RwiMemberBase) indexedSetter).getProperty("$type")).
          indexOf("[") == -1)
      {
        // A type containing no "[" is tested in array form, so "double" is checked as "double[]".
        // If the property refuses the new type, no setter can be added.
        if (!( (RwiMemberBase) indexedSetter).canSetProperty(
          "$type", propertyTypeString + "[]"))
        {
          return false;
        }
      }

      // Apart from the type, nothing else is checked; no candidate setter is matched here.
      return true;
    }
    else
    {
      if (!hasProperty(pm))
      {
        return true;
      }
      else
      {
        // A present indexed setter is removable only if its element can be deleted.
        return ( (SciObject) indexedSetter.getIndexedSetter()).canDelete();
      }
    }
  }

  public String getProperty(RwiPropertyMap pm)
  {
    if (hasProperty(pm))
    {
      // An empty string marks the key as present.
      return "";
    }
    else
    {
      // Null marks the key as absent.
      return null;
    }
  }

  public String getPropertyName()
  {
    return indexedSetterKey;
  }

  public boolean hasProperty(RwiPropertyMap pm)
  {
    return ( (AbstractPropertyMember) pm).getIndexedSetter() != null;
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
    return !( (RwiPropertyMap) ( (RwiMember) pm).getContainingNode()).hasProperty("$readOnly");
  }

  public void setProperty(RwiPropertyMap pm, boolean access)
  {
    AbstractPropertyMember indexedSetter = (AbstractPropertyMember)pm;

    if (!canSetProperty(pm, access))
      return;
    if (access)
    {
      String propertyTypeString;
      if (hasProperty(pm))
      {
        return;
      }

      // Retyping must come first, since createIndexedSetter below reads $type again and needs the
      // array form.
      if ( (propertyTypeString = ( (RwiMemberBase) indexedSetter).getProperty("$type")).
          indexOf("[") == -1)
      {
        ( (RwiMemberBase) indexedSetter).setProperty(
          "$type", propertyTypeString + "[]");
      }
      // The setter is built from the new array type; for example, "double[]" after "double" was
      // retyped.
      indexedSetter.setOwner(BeanCodeGenerator.createIndexedSetter(
        indexedSetter.getPropertyName(),
        ( (RwiMemberBase) indexedSetter).getProperty("$type")));
      indexedSetter.generateIndexedSetter();
    }
    else
    {
      if (!hasProperty(pm))
      {
        return;
      }
      ( (SciObject) indexedSetter.getIndexedSetter()).delete();
      // If deleting the setter left no first member, the empty property node is deleted too.
      if (indexedSetter.getFirstMember() == null)
      {
        ( (RwiMemberBase) indexedSetter).delete();
      }
    }
  }
}
