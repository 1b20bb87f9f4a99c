/*
 * Supplies ready-made package enumerations: an empty one, adapters over a plain Enumeration or a
 * model package enumeration, and a one-package enumeration. Each subclass supplies only
 * hasMoreElements and nextRwiPackage. The base class routes nextElement, nextRwiContainer and
 * nextRwiElement through nextRwiPackage.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;

import java.util.Enumeration;

public abstract class RwiPackageEnumerations implements RwiPackageEnumeration
{
  /**
   * Holds no state, so getEmpty can return this same instance every time.
   */
  static public RwiPackageEnumeration EMPTY = new RwiPackageEnumerations()
    {
      public boolean hasMoreElements () { return false; }
      public RwiPackage nextRwiPackage() { return null; }
    };

  static public RwiPackageEnumeration getEmpty ()
    {
      return EMPTY;
    } // end of getEmpty ()

  /**
   * Elements are cast to RwiPackage as they are taken, so the source must yield only packages.
   */
  static public RwiPackageEnumeration fromEnumeration ( final Enumeration enumeration )
    {
      return new RwiPackageEnumerations()
        {
          public final Enumeration source = enumeration;

          public boolean hasMoreElements() { return source.hasMoreElements(); }
          public RwiPackage nextRwiPackage() { return (RwiPackage)source.nextElement(); }
        };
    } // end of fromEnumeration ( Enumeration )

  static public RwiPackageEnumeration fromSciPackages ( final SciPackageEnumeration enumeration )
    {
      return new RwiPackageEnumerations()
        {
          public final SciPackageEnumeration sciPackages = enumeration;
          public RwiPackage nextPackage = null;
          public SciPackageEnumeration initial = enumeration;
          {
           // The instance initializer reads ahead to the first wrapped package, so hasMoreElements
           // is correct before nextRwiPackage is ever called.
           advance ();
          };

          // moves to the next package that has a wrapper
          private void advance ()
          {
            nextPackage = null;
            // Null packages, and packages whose wrapper lookup returns null, are skipped. If none
            // remain, nextPackage stays null and the enumeration ends.
            while (sciPackages.hasMoreElements())
            {
              SciPackage sp = sciPackages.nextSciPackage();
              if (sp != null) {
                nextPackage = DiagramModel.getPackageWrapper(sp);
                if (nextPackage != null)
                  break;
              }
            }
          } // end of advance ()
          public boolean hasMoreElements() { return nextPackage != null; }
          public RwiPackage nextRwiPackage()
            {
              RwiPackage current = nextPackage;
              advance ();
              return current;
            } // end of nextRwiPackage ()
        };
    } // end of fromSciPackages ( SciPackageEnumeration )

  static public RwiPackageEnumeration fromPackage ( final RwiPackage rp )
    {
      return new RwiPackageEnumerations()
        {
          public RwiPackage remaining = rp;

          // Yields rp exactly once; a null rp makes the enumeration empty from the start.
          public boolean hasMoreElements() { return remaining != null; }
          public RwiPackage nextRwiPackage() {
              RwiPackage result = remaining;
              remaining = null;
              return result;
            }
        };
    } // end of fromPackage ( RwiPackage )

  public abstract boolean hasMoreElements();
  public abstract RwiPackage nextRwiPackage();

  public Object nextElement() { return (Object)nextRwiPackage(); }
  public RwiContainer nextRwiContainer() { return nextRwiPackage(); }
  public RwiElement nextRwiElement() { return nextRwiPackage(); }
}
