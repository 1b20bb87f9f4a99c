/*
 * Reports each public or package member of a class that comes after any member carrying one of the
 * restricted visibility properties, walking the members in the order the class enumerates them.
 */
package com.cyrenia.modules.qa.audit.LAPAPMF;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.enum_.SciMemberEnumeration;

public class LAPAPMF extends AuditPluginImpl {

	public LAPAPMF() {
		super();
	}

	public boolean canProcessByteCode() {
		return true;
	}

	public String getGroupName() {
		return "Declaration Style";
	}

	public String getTitle() {
		return "List All Public And Package Members First";
	}

	public boolean run(SciObject obj) {
		if (!(obj instanceof SciClass))
			return true;

		SciClass cls = (SciClass) obj;
		// Starts true so that leading public members pass. It turns false at the first restricted
		// member and never turns back, so for members public A, private B, public C, public D,
		// both C and D are reported.
		boolean is_prev_public = true;
		SciMemberEnumeration mbrs = cls.members();
		while (mbrs.hasMoreElements()) {
			SciMember mbr = mbrs.nextSciMember();
			boolean is_public = true;
			// visibility properties that must follow the public and package members
			if (mbr.hasProperty(2) ||
					mbr.hasProperty(3) ||
					mbr.hasProperty(4))
				is_public = false;
			if (!is_prev_public && is_public)
				AuditViolations.add(this, mbr, mbr);
			if (!is_public)
				is_prev_public = false;
		}

		return true;
	}

}
