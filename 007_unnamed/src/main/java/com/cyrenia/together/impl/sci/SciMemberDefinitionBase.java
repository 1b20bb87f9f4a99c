/*
 * Abstract member definition with two factory paths: a SciMember gives a definition that lives in
 * the member's own declaration, while an AskLocalMethod gives a definition backed by that separate
 * symbol.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciMemberDefinition;
import com.cyrenia.openapi.sci.SciTagList;

import unnamed.AskLocalMethod;

public abstract class SciMemberDefinitionBase extends SciSymbol implements SciMemberDefinition
{
	public SciMemberDefinitionBase()
	{
	}


	public static SciMemberDefinitionBase create(SciMember scim)
	{
		return new SciMemberDefinitionInlineImpl(scim);
	}

	public static SciMemberDefinitionBase create(AskLocalMethod askMember)
	{
		return new SciMemberDefinitionImpl(askMember);
	}


	public abstract SciMember getMember();
	
	public abstract SciTagList getTagList();

}
