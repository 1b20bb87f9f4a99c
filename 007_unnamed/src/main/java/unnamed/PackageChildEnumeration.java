/*
 * Base enumeration over one package's children that turns each child into a diagram element
 * through elementOf and skips children mapped to null. It reads one element ahead: the constructor
 * fetches the first, and each nextElement returns the held element and fetches the next.
 * hasMoreElements therefore only tests whether an element is held. Subclasses choose the children
 * through childrenOf and the mapping through elementOf.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.enum_.RwiContainerEnumeration;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;

import java.util.Enumeration;

public abstract class PackageChildEnumeration implements RwiContainerEnumeration
{
   public PackageChildEnumeration ( SciPackage sp )
    {
      rootPackage = sp;
      // childrenOf and fetchNext run inside this constructor, before subclass constructors, so
      // subclass overrides must not depend on subclass fields.
      children = childrenOf(rootPackage);
      fetchNext();
    } // end of PackageChildEnumeration (SciPackage)

  // moves to the next child that yields an element
  private void fetchNext()
    {
      // A null child enumeration behaves as an empty one.
      if (children == null) {
        current = null;
        return;
      }
      while (children.hasMoreElements()) {
        SciObject object = (SciObject)children.nextElement();
        current = elementOf(object);
        if (current != null)
          return;
      }
      current = null;
    } // end of fetchNext()

   /* ( PackageChildEnumeration ) */
   public boolean hasMoreElements ()
    {
      return current != null;
    } // end of hasMoreElements ()

   /* ( PackageChildEnumeration ) */
   public Object nextElement ()
    {
      // Once the children are used up, current stays null, so further calls return null rather
      // than throwing.
      RwiElement rwi = current;
      fetchNext();
      return rwi;
    } // end of nextElement()

  public RwiContainer nextRwiContainer() { return (RwiContainer)nextElement(); }
  public RwiElement nextRwiElement() { return (RwiElement)nextElement(); }

   // child classes *should* override

   /* ( PackageChildEnumeration ) */
   abstract public RwiElement elementOf(SciObject object);

   /* ( PackageChildEnumeration ) */
   abstract public Enumeration childrenOf(SciPackage sp);

  public SciPackage rootPackage = null;
  public Enumeration children = null;
  public RwiElement current = null;
} // end of PackageChildEnumeration
