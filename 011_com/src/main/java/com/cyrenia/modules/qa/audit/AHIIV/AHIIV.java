/*
 * Reports attributes of a class whose names match an attribute visible from an ancestor. It reads
 * bytecode as well as source. run first fills a name-keyed table from the ancestors in the
 * hierarchy, skipping attributes that have property 13 or 2. It also skips property-4 attributes
 * when the ancestor is in another package. It then checks the class's own attributes, except those
 * with property 13, by name alone, so types do not matter.
 */
package com.cyrenia.modules.qa.audit.AHIIV;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.modules.qa.utils.Hierarchy;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.enum_.SciAttributeEnumeration;

import java.util.Hashtable;

public class AHIIV extends AuditPluginImpl {
   public boolean canProcessByteCode() {
      return true;
   }
   public String getAbbreviation() {
      return "AHIA";
   }
   public String getGroupName() {
      return "Critical Errors";
   }
   public String getTitle() {
      return "Avoid Hiding Inherited Attributes";
   }
   public boolean run(SciObject obj) {
      if (!(obj instanceof SciClass)) return true;
      SciClass cls = (SciClass)obj;
      Hashtable attrs = new Hashtable();
      Hierarchy hier = new Hierarchy( cls, 1);
      // Omit class itself
      for (int i=hier.size() - 2; i >= 0; i--) {
         SciClass anc = hier.getClass( i);
         // The packages are compared by reference identity.
         boolean isSamePkg = anc.getContainingPackage() == cls.getContainingPackage();
         SciAttributeEnumeration ats = anc.attributes();
         while (ats.hasMoreElements()) {
            SciAttribute at = ats.nextSciAttribute();
            if (at.hasProperty(13)) continue;
            if (at.hasProperty( 2)) continue;
            // Property-4 attributes count only when the ancestor shares the class's package.
            if (at.hasProperty( 4)) if (!isSamePkg) continue;
            String name = at.getName();
            // The first ancestor seen with a given name keeps the entry; later ancestors with that
            // name are ignored.
            if (attrs.containsKey( name)) continue;
            attrs.put( name, at);
         }
      }
      SciAttributeEnumeration ats = cls.attributes();
      while (ats.hasMoreElements()) {
         SciAttribute at = ats.nextSciAttribute();
         if (at.hasProperty( 13)) continue;
         // The violation uses the class's own attribute both as the element reported and as its
         // location.
         if (attrs.containsKey( at.getName()))
           AuditViolations.add(this, at, at);
      }
      return true;
   }
}
