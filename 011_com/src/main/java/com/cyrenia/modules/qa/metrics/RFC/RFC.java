package com.cyrenia.modules.qa.metrics.RFC;

import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.metrics.NORM.NORM;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciUtil;

import java.util.Enumeration;

/**
 *     Response For Class: adds the operations of each class, inherited ones
 *     included, to the value computed by NORM.
 */
public class RFC extends NORM
{
	public String getGroupName()
	{
		   return "Complexity";
	}

	public String getTitle()
	{
		   return "Response For Class";
	}

	public boolean run(SciObject obj,  MetricsResult result)
	{
		// NORM sets the value first; addValue below adds to it, so this call must come before.
		super.run(obj, result);

		if (obj instanceof SciClass) {
			int numOprs = 0;
			SciOperation op;
			Object mbr;

			SciClass cls = (SciClass)obj;
			// Passing true includes inherited members, so operations from superclasses are counted
			// too.
			Enumeration enumeration = SciUtil.allMembers(cls, true);

			while (enumeration.hasMoreElements()) {
				mbr = enumeration.nextElement();
				if (mbr instanceof SciOperation) {
					op = (SciOperation)mbr;
					// Operations with property 13 are not counted at all.
					if (op.hasProperty(13) ) continue;
					// private operations count only in their own class
					if (op.hasProperty(2) && ((SciMember)op).getContainingClass() != cls) continue;
					numOprs++;
				}
			}
			// Adds the operation count to NORM's value; for non-class objects only NORM's value
			// stands.
			result.addValue(numOprs);
			return true;
		}
		return true;
	   }
}
