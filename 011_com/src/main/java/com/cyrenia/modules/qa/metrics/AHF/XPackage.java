/*
 * Mirrors a package tree for the hiding-factor computation. The constructor wraps each kept class
 * in an XClass, which registers itself in AHF.allClasses, and then recursively wraps every
 * subpackage. Classes with property 8 or 13 and deleted classes are skipped; subpackages are not
 * filtered.
 */
package com.cyrenia.modules.qa.metrics.AHF;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;

import java.util.Vector;

class XPackage
{
	String		name;
	/**
	 * Only the classes directly in this package; AHF subtracts this count for package-level
	 * hiding.
	 */
	Vector		xClasses		= new Vector ();
	Vector		xPackages		= new Vector ();
	XPackage		xParent;

	//////////////////////////////////////////////////////////////////////////////// constructor
	XPackage (SciPackage pkg, XPackage xpar)
	{
		name = pkg.getName ();
		xParent = xpar;
		SciClassEnumeration ce = pkg.classes ();
		while (ce.hasMoreElements ()){
			SciClass cl = ce.nextSciClass ();
			if (cl.hasProperty (8) ||
					cl.hasProperty (13) ||
					cl.isDeleted ()){
				continue;
			}
			XClass xcls = new XClass (cl, this);
			xClasses.addElement (xcls);
		}
		SciPackageEnumeration pe = pkg.subpackages ();
		while (pe.hasMoreElements ()){
			SciPackage pk = pe.nextSciPackage ();
			XPackage xp = new XPackage (pk, this);
			xPackages.addElement (xp);
		}
	}
}
