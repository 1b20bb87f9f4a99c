/*
 * For a single class, counts the attributes and operations that have none of properties 1, 2 and
 * 3, and reports them as a ratio of all its members. Any member with property 13 is left out of
 * both counts, and non-class objects set no value.
 */
package com.cyrenia.modules.qa.metrics.PPkgM;

import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.enum_.SciAttributeEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;

/**	Percentage of Package Members */

public class PPkgM extends MetricsPluginImpl
{
	public boolean canProcessByteCode()
	{
		return true;
	}

	public String getGroupName()
	{
		return "Ratio";
	}

	public String getTitle()
	{
		return "Percentage of Package Members";
	}

	public boolean run(SciObject obj, MetricsResult result)
	{
		// Returning true here skips the object without a value.
		if( !(obj instanceof SciClass) ) return true;

		SciClass cls = (SciClass)obj;
		int cnt = 0;
		int total = 0;

		SciAttribute attr;
		SciOperation opr;
		SciAttributeEnumeration attrs;
		SciOperationEnumeration oprs;

		for (attrs = cls.attributes(); attrs.hasMoreElements();)
		{
			attr = attrs.nextSciAttribute();

			// The skip comes before total++, so property 13 members stay out of the denominator.
			if (attr.hasProperty(13)) continue;

			if (!attr.hasProperty(1) &&
				!attr.hasProperty(3) &&
				!attr.hasProperty(2)) {
				cnt++;
			}
			total++;
		}

		for (oprs = cls.operations(); oprs.hasMoreElements();)
		{
			opr = oprs.nextSciOperation();

			if (opr.hasProperty(13)) continue;

			if (!opr.hasProperty(1) &&
				!opr.hasProperty(3) &&
				!opr.hasProperty(2)) {
				cnt++;
			}
			total++;
		}

		// A class with no counted members sets no value; with 5 counted and 2 lacking all three
		// properties the result is 2 of 5.
		if (total != 0) {
			result.setValue(cnt, total);
		}
		return true;
	}
}
