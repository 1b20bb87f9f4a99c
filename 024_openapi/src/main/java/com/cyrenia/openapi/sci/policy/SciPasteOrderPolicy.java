/*
 * Chooses where a pasted class or member is placed inside a target class, returned as an Anchor:
 * an element to place it next to, and whether to go before it. Members are ranked by a project
 * option. A pasted member goes after the last member of equal rank, or else before the first
 * member with a larger rank number.
 */
package com.cyrenia.openapi.sci.policy;

import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.enum_.SciMemberEnumeration;

public class SciPasteOrderPolicy
{
	/**
	 * Ignores both arguments and always returns an anchor with no element.
	 */
	public static Anchor getDefaultClassPasteAnchor(SciClass targetClass, SciClass sciClass)
	{
		return new Anchor(null, false);
	}
	public static Anchor getDefaultMemberPasteAnchor(SciClass sciClass, SciMember sciMember)
	{
		// A missing option gives null, which the equals test below treats as false, so the second
		// ranking is used.
		final String aOption = IdeConfigManagerAccess.getConfigManager().getConfig("$project").getProperty("option.positionmembers", null);
		boolean aTropersLike = "Attributes, then Operations".equals(aOption);

		int aCurrentPriority = priority(sciMember, aTropersLike);

		// Keeps the last member of equal rank so the paste lands after it: ranks 1,2,2,3 and a
		// rank-2 paste give the second rank-2 member, with before false.
		SciMember aExatMember = null;
		SciMemberEnumeration aMembers = sciClass.members();
		while (aMembers.hasMoreElements())
		{
			SciMember aMember = aMembers.nextSciMember();
			int aMemberPriority = priority(aMember, aTropersLike);
			if (aCurrentPriority == aMemberPriority)
				aExatMember = aMember;
		}
		if (null != aExatMember)
			return new Anchor(aExatMember, false);

		aMembers = sciClass.members();
		while (aMembers.hasMoreElements())
		{
			SciMember aMember = aMembers.nextSciMember();
			int aMemberPriority = priority(aMember, aTropersLike);
			// Ranks 1,1,3 and a rank-2 paste give the rank-3 member, with before true.
			if (aCurrentPriority < aMemberPriority)
				return new Anchor(aMember, true);
		}
		// Reached when no member ranks equal or higher, including an empty class.
		return new Anchor(null, false);
	}

	// Properties 9 and 10 rank members right after (or before) attributes
	private static int priority(final SciMember aMember, boolean aTropersLike)
	{
		final int aPriority;
		// With the option set, the ranks are attributes 1, property 9 members 2, property 10
		// members 3 and others 4; otherwise attributes move last. Property 9 is tested first, so a
		// member with both properties gets its rank.
		if(aTropersLike)
			if(aMember instanceof SciAttribute)
				aPriority = 1;
			else if(aMember.hasProperty(9))
				aPriority = 2;
			else if(aMember.hasProperty(10))
				aPriority = 3;
			else
				aPriority = 4;
		else
			if(aMember instanceof SciAttribute)
				aPriority = 4;
			else if(aMember.hasProperty(9))
				aPriority = 1;
			else if(aMember.hasProperty(10))
				aPriority = 2;
			else
				aPriority = 3;
		return aPriority;
	}

	public static class Anchor
	{
		public final SciElement anchorElement;
		public final boolean before;

		public Anchor(SciElement anchorElement, boolean before)
		{
			this.anchorElement = anchorElement;
			this.before = before;
		}
	}
}
