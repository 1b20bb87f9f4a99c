/*
 * Enumerates a package's classes as diagram nodes. The base enumeration takes children from
 * childrenOf and keeps only those that elementOf maps to a non-null element.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;

import java.util.Enumeration;

public class ClassNodeEnumeration extends PackageChildEnumeration
                           implements RwiNodeEnumeration
{
   public ClassNodeEnumeration ( SciPackage sp )
    {
      super (sp);
    } // end of ClassNodeEnumeration (SciPackage)

   // implement abstracts

   /* ( ClassNodeEnumeration ) */
   public RwiElement elementOf(SciObject object)
    {
      // A child that is not a class maps to null, which the base enumeration treats as "skip".
      if (!(object instanceof SciClass))
        return null;
      ElementWrapper element = DiagramModel.wrapObject(object);
      // A class whose wrapper is not an RwiNode is skipped as well, so every element returned is a
      // node and the cast in nextRwiNode holds.
      if (!(element instanceof RwiNode))
        return null;
      return element;
    } // end of elementOf(SciObject)

   /* ( ClassNodeEnumeration ) */
   public Enumeration childrenOf(SciPackage sp)
    {
      return sp.classes();
    } // end of childrenOf(SciPackage)

   public RwiNode nextRwiNode() { return (RwiNode)nextElement(); }

} // end of ClassNodeEnumeration
