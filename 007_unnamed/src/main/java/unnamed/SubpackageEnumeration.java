package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.together.service.sci.SciPackageEx;

import java.util.Enumeration;

public class SubpackageEnumeration extends PackageChildEnumeration
                            implements RwiPackageEnumeration
{
   public SubpackageEnumeration ( SciPackage sp )
    {
      super (sp);
    } // end of SubpackageEnumeration (SciPackage)

   // implement abstracts

   /* ( SubpackageEnumeration ) */
   public RwiElement elementOf(SciObject object)
    {
      // Children that are not packages give null, which the base class skips.
      if (!(object instanceof SciPackage))
        return null;
      // The design file of the package's own (physical) diagram is its diagram, not a package.
      if (PackageWrapper.isFileType((SciPackage)object))
      {
        ClassDiagram diagram = DiagramModel.getPackageDiagram((SciPackage)object);
        if (diagram != null && diagram.isPhysicalDiagram())
          return null;
      }
      return DiagramModel.wrapObject(object);
    } // end of elementOf(SciObject)

   /* ( SubpackageEnumeration ) */
   public Enumeration childrenOf(SciPackage sp)
    {
      // Assumes every package passed in is a SciPackageEx; any other implementation fails with
      // ClassCastException.
      return ((SciPackageEx)sp).allSubpackages();
    } // end of childrenOf(SciPackage)

   /**
    * Cast is valid only while elementOf returns package wrappers.
    */
   public RwiPackage nextRwiPackage() { return (RwiPackage)nextElement(); }

} // end of SubpackageEnumeration
