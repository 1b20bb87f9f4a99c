/*
 * Member definition backed by a separate AskLocalMethod symbol, such as a method body outside its
 * class. File, positions and display text all come from that symbol. getMember walks back from it
 * to the declared member through the owner class name and the signature.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciMemberDefinition;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.SciTextPositions;

import unnamed.AskLocalMethod;
import unnamed.ClassSymbol;
import unnamed.FileRegistry;
import unnamed.InstanceHolder;
import unnamed.Language;
import unnamed.SourceSymbol;
import unnamed.TypeSymbol;

public class SciMemberDefinitionImpl extends SciMemberDefinitionBase
{
	public AskLocalMethod myAskMemberDefinition;
	public SciTagList	myTagList = null;


	public SciMemberDefinitionImpl(AskLocalMethod aMember)
	{
		myAskMemberDefinition = aMember;
	}


	/**
	 *	Only another member definition is considered as a replacement;
	 *	replacing is not implemented yet.
	 */
	public boolean canReplace(SciObject other)
	{
		// Read-only definitions and non-definitions are rejected first; even a valid candidate
		// ends up refused.
		if (isReadOnly())
			return false;
		
		if (!(other instanceof SciMemberDefinition))
			return false;
		
		Diagnostic.methodNotImplemented();
		return false;
	}


	public SciObject copy()
	{
		SciModelBase  sciModel = SciModelBase.getInstance();
		// The copy lives in a fresh file from the language's factory; the symbol is copied into
		// that file's symbol table and wrapped, and the new file is marked modified.
		SciFileBase   sciFile = (SciFileBase)sciModel.getFactory(getLanguage()).newFile();
		AskLocalMethod defnCopy = (AskLocalMethod)
			sciFile.getAskFile().addSymbolCopy(null, false, myAskMemberDefinition);
		SciMemberDefinitionBase sciDefnCopy = SciMemberDefinitionBase.create(defnCopy);
		sciFile.markModified();
		return sciDefnCopy;
	}


	public void delete(boolean forRenaming)
	{
		if (!canDelete())
		{
			Diagnostic.trace("can not delete!");
			return;
		}
		
		SciFileBase   sciFile = (SciFileBase)getContainingFile();
		SciModelBase  sciModel = SciModelBase.getInstance();
		// The model releases its wrapper for this symbol before the symbol leaves the file; a file
		// left with no symbols is deleted as well.
		sciModel.releaseMemberDefinition(myAskMemberDefinition);
		sciFile.getAskFile().removeSymbol(myAskMemberDefinition);
		sciFile.markModified();
		
		if (sciFile.getAskFile().isEmpty())
			sciFile.delete(forRenaming);
		
	}


	public SourceSymbol getAskSymbol()
	{
		return myAskMemberDefinition;
	}


	public SciFile getContainingFile()
	{
		// A new file wrapper is made on each call from the symbol's source file.
		return (myAskMemberDefinition == null) ? null : Factory.createFile(myAskMemberDefinition.getSourceFile());
	}


	/**
	 *	Returns the containing file of the member definition as its scope.
	 */
	public SciScope getContainingScope()
	{
		return getContainingFile();
	}


	public SciMember getMember()
	{
		String cleanDefaultClassName = myAskMemberDefinition.getOwnerName();
		FileRegistry instanceHolder = InstanceHolder.getInstance();
		Language theLanguage = instanceHolder.getLanguageByName(getLanguage() );
		// The owner class is resolved by name in the definition's own scope; an unknown class or a
		// signature with no matching member gives null.
		ClassSymbol theClass = theLanguage.lookupClassIn( cleanDefaultClassName, myAskMemberDefinition.getScope() );

		if ( theClass == null )  
			return null;

		// (a C++ method is an AskField too: looked for among all members, not the fields alone)
		TypeSymbol memberByName = Util.findMemberBySignature( theClass, Util.getSignature(myAskMemberDefinition) ); 

		if( memberByName == null )
			return null;
			
		return (SciMember)Factory.createMemberType(memberByName);
	}


	public SciTextPositions getPositions()
	{
		return Util.getPositions(myAskMemberDefinition, myAskMemberDefinition.getSourceFile());
	}


	public SciTagList getTagList()
	{
		// Created on first use and kept for later calls.
		if (myTagList == null)
			myTagList = new SciTagListImpl((SciSymbol)this);
		
		return myTagList;
	}


	public String getText()
	{
		return myAskMemberDefinition.getDisplayName();
	}


	public void markModified()
	{
		SciFile file = getContainingFile();
		// The containing file must be a SciFileBase for this cast to succeed.
		SciFileBase sciFile = (SciFileBase)file;
		sciFile.markModified();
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
