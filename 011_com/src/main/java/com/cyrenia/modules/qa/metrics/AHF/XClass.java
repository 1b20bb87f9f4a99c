/*
 * Mirrors one class for the hiding-factor computation. The constructor records the class's
 * qualified name, its parent mirror and the ancestor's qualified name, and registers the class in
 * AHF.allClasses. It stores an access code from 0 to 3 for each kept attribute, recursively
 * mirrors the kept inner classes, and then sets the class's own code. AHF.run fills xDescends and
 * numDescends later.
 */
package com.cyrenia.modules.qa.metrics.AHF;

import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.enum_.SciAttributeEnumeration;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;

import java.util.Vector;

class XClass
{
	Vector		xClasses		= new Vector ();
	/**
	 * Nested classes get 0 to 3 from properties 1, 3 and 2; top-level classes get only 0 or 3.
	 */
	int				access;
	Vector		mbrAccesses	= new Vector ();
	String		qName;
	Object		xParent;
	String		ancQName;
	Vector		xDescends		= new Vector ();
	int				numDescends;

	//////////////////////////////////////////////////////////////////////////////// constructor
	public XClass (SciClass cls, Object xpar)
	{
		qName = cls.getQualifiedName ();
		xParent = xpar;
		// Registering before inner classes are built puts each outer class ahead of its inner
		// classes in allClasses.
		AHF.allClasses.addElement (this);
		SciClass anc = TgUtils.getAncestor (cls);
		if (anc != null){
			ancQName = anc.getQualifiedName ();
		}
		SciAttributeEnumeration ae = cls.attributes ();
		while (ae.hasMoreElements ()){
			SciAttribute attr = ae.nextSciAttribute ();
			if (attr.hasProperty (13) ||
					attr.isDeleted ()){
				continue;
			}
			int val = 0;
			// Property 1 takes precedence over 3, and 3 over 2. An attribute with none of them
			// gets 3.
			if (attr.hasProperty (1)){
				val = 0;
			}
			else
			if (attr.hasProperty (3)){
				val = 1;
			}
			else
			if (attr.hasProperty (2)){
				val = 2;
			}
			else{
				val = 3;
			}
			mbrAccesses.addElement (new Integer (val));
			AHF.numMembers++;
		}
		SciClassEnumeration ce = cls.innerClasses ();
		while (ce.hasMoreElements ()){
			SciClass cl = ce.nextSciClass ();
			// Inner classes with property 8 or 13, or deleted ones, are skipped together with
			// their own members.
			if (cl.hasProperty (8) ||
					cl.hasProperty (13) ||
					cl.isDeleted ()){
				continue;
			}
			XClass xcls = new XClass (cl, this);
			xClasses.addElement (xcls);
		}
		if (xpar instanceof XClass){
			if (cls.hasProperty (1)){
				access = 0;
			}
			else
			if (cls.hasProperty (3)){
				access = 1;
			}
			else
			if (cls.hasProperty (2)){
				access = 2;
			}
			else{
				access = 3;
			}
		}
		else{
			if (cls.hasProperty (1)){
				access = 0;
			}
			else{
				access = 3;
			}
		}
	}
}
