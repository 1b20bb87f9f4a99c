/*
 * Reports operations of a class that hide inherited operations. A hidden operation must match an
 * ancestor operation by name and by parameters. run collects ancestor operations that have
 * property 5 and lack property 13. It skips those with property 2, and those with property 4 from
 * another package. It groups all overloads under their name, then compares each of the class's own
 * operations, except those with property 13, against every overload kept under that name using
 * TgUtils.paramsMatch.
 */
package com.cyrenia.modules.qa.audit.AHISM;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.modules.qa.utils.Hierarchy;
import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;

import java.util.Hashtable;
import java.util.Vector;

public class AHISM extends AuditPluginImpl {
	public boolean canProcessByteCode() {
      return true;
  }	
	public String getGroupName() {
		return "Critical Errors";
	}
	public String getTitle() {
		return "Avoid Hiding Inherited Static Methods";
	}
	public boolean run(SciObject obj) {
		if (!(obj instanceof SciClass)) return true; 
      SciClass cls = (SciClass)obj;
      Hashtable ht_oprs = new Hashtable();
      Hierarchy hier = new Hierarchy( cls, 1);
      // Omit class itself
      for (int i=hier.size() - 2; i >= 0; i--) {
         SciClass anc = hier.getClass( i);
         // The packages are compared by reference identity.
         boolean isSamePkg = anc.getContainingPackage() == cls.getContainingPackage();
         SciOperationEnumeration en_oprs = anc.operations();
         while (en_oprs.hasMoreElements()) {
            SciOperation opr = en_oprs.nextSciOperation();
            if (!opr.hasProperty( 13) &&
				opr.hasProperty( 5)) {
               if (opr.hasProperty( 2)) continue;
               // Property-4 operations are kept only when the ancestor shares the class's package.
               if (opr.hasProperty( 4)) if (!isSamePkg) continue;
               String name = opr.getName();
               // The key is the method name alone, and every overload with that name is kept
               // so that each one is compared.
               Vector v_oprs = (Vector)ht_oprs.get( name);
               if (v_oprs == null) {
                  v_oprs = new Vector();
                  ht_oprs.put( name, v_oprs);
               }
               v_oprs.add( opr);
            }
         }
      }
      SciOperationEnumeration en_oprs = cls.operations();
      while (en_oprs.hasMoreElements()) {
         SciOperation opr = en_oprs.nextSciOperation();
         // The class's own operations are not filtered by property 5. Any own operation with a
         // matching name and matching parameters is reported.
         if (opr.hasProperty( 13)) continue;
         String name = opr.getName();
         if (ht_oprs.containsKey( name)) {
            Vector v_oprs = (Vector)ht_oprs.get( name);
            for (int j = 0; j < v_oprs.size(); j++) {
               SciOperation op = (SciOperation)v_oprs.get( j);
               // The break caps the result at one violation per own operation, even when several
               // collected overloads match.
               if (TgUtils.paramsMatch(op, opr)) {
                  AuditViolations.add(this, opr, opr);
                  break;
               }
            }
         }
      }
      return true;
	}
}
