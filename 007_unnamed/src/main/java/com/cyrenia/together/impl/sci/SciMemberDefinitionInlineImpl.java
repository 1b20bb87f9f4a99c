/*
 * Member definition that is part of the member's own declaration, such as an inline function body.
 * File, scope, positions, text, tags and read-only state are all taken from the wrapped member.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciMemberDefinition;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.SciTextPositions;

import unnamed.AskLocalMethod;
import unnamed.ClassSymbol;
import unnamed.Declaration;
import unnamed.AskFunction;
import unnamed.SourceSymbol;

public class SciMemberDefinitionInlineImpl extends SciMemberDefinitionBase
{
	public SciMemberType mySciMember;


	public SciMemberDefinitionInlineImpl(SciMember aMember)
	{
		// The cast requires a SciMemberType; any other SciMember implementation fails here.
		mySciMember = (SciMemberType)aMember;
	}


	public boolean canDelete()
	{
		return ((SciObjectBase)mySciMember).canDelete();
	}


	/**
	 *	Only another member definition is considered as a replacement;
	 *	replacing is not implemented yet.
	 */
	public boolean canReplace(SciObject other)
	{
		if (isReadOnly())
			return false;
		
		if (!(other instanceof SciMemberDefinition))
			return false;
		
		Diagnostic.methodNotImplemented();
		return false;
	}


	public SciObject copy()
	{
		// Copies the member and asks the language factory for a definition of the copy; the new
		// definition is then pointed at the original member's containing class.
		SciMemberDefinitionBase m = (SciMemberDefinitionBase)SciModelAccess.getModel()
			.getFactory( ((SciObjectBase)this).getLanguage() )
			.newMemberDefinition( (SciMember)((SciObjectBase)mySciMember).copy() );
		
		AskLocalMethod memDefAsk = (m != null) ? (AskLocalMethod)m.getAskSymbol() : null;
		if( memDefAsk != null )
		{
			Util.setDefinitionClassName(memDefAsk, (ClassSymbol)((SciSymbol)((SciMember)mySciMember).getContainingClass()).getAskSymbol());
			// With property 9 or 10 on the member, the copy's definition also takes the member's
			// name.
			if (mySciMember.hasProperty(9) || mySciMember.hasProperty(10))
				memDefAsk.setName(mySciMember.getName());
		}
		
		return m;
	}


	/**
	 * Removes no symbol, since the definition has none of its own: the member's AskFunction is
	 * validated and the member marked modified.
	 */
	public void delete(boolean forRenaming)
	{
		((AskFunction)mySciMember.getAskMember()).validate();
		((SciObjectBase)mySciMember).markModified();
	}


	public SourceSymbol getAskSymbol()
	{
		// The definition shares the member's symbol, so both wrap the same underlying symbol.
		return mySciMember.getAskMember();
	}


	public SciFile getContainingFile()
	{
		return ((SciObjectBase)mySciMember).getContainingFile();
	}


	public SciScope getContainingScope()
	{
		return ((SciObjectBase)mySciMember).getContainingScope();
	}


	public SciMember getMember()
	{
		return (SciMember)mySciMember;
	}


	public SciTextPositions getPositions()
	{
		return ((SciObjectBase)mySciMember).getPositions();
	}


	public SciTagList getTagList()
	{
		return mySciMember.getTagList();
	}


	public String getText()
	{
		return ((SciObjectBase)mySciMember).getText();
	}


	public boolean isReadOnly()
	{
		return ((SciSymbol)mySciMember).isReadOnly();
	}


	public void markModified()
	{
		((SciObjectBase)mySciMember).markModified();
	}


	public SciObject replace(SciObject other)
	{
		if (!canReplace(other))
		{
			Diagnostic.trace("can not replace!");
			return null;
		}
		
		Diagnostic.methodNotImplemented();
		return null;
	}


}
