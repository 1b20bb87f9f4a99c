/*
 * A tag attached to a symbol that reads and writes its name and value on the wrapped AskTag and
 * marks that symbol modified after each change. Value checks defer to the symbol's tag list, and
 * name checks only to read-only state. Replacing pastes the new tag right after this one through
 * the tag list, then deletes this one. copy gives a detached SciTagLightImpl with the same name
 * and value.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.SciTextPositions;

import unnamed.AskTag;

public class SciTagImpl
	extends SciTagBase
{


    public SciTagImpl(SciSymbol symbol, AskTag askTag)
    {
    	mySciSymbol = symbol;
    	myAskTag = askTag;
    }


	public boolean canReplace(SciObject element)
	{
		if (isReadOnly())
			return false;
		
		if (!(element instanceof SciTag))
			return false;
			
		return true;
	}


	public boolean canSetName(String name)
	{
		if (isReadOnly())
			return false;
		
		return true;
	}


	/**
	 * The symbol must also be a SciElement, whose tag list decides which values are allowed.
	 */
	public boolean canSetValue(String value)
	{
		return ((SciElement)mySciSymbol).getTagList().canSetTagValue(value);
	}


	public SciObject copy()
	{
		return new SciTagLightImpl(getName(), getValue());
	}
	

	public void delete(boolean removeEmptyLine)
	{
		if (!canDelete())
		{
			Diagnostic.trace("can not delete!");
			return;
		}

		mySciSymbol.getAskSymbol().removeEntry(myAskTag);
		mySciSymbol.markModified();
	}


	public AskTag getAskTag()
	{
		return myAskTag;
	}


	public SciFile getContainingFile()
	{
		return mySciSymbol.getContainingFile();
	}

	
	public SciScope getContainingScope()
	{
		return mySciSymbol.getContainingScope();
	}


	public String getName()
	{
		return myAskTag.getName();
	}


	public SciTextPositions getPositions()
	{
		return Util.getPositions(myAskTag, mySciSymbol.getAskSymbol().getSourceFile());
	}


	public SciSymbol getSciSymbol()
	{
		return mySciSymbol;
	}


	public String getText()
	{
		return Util.getText(this);
	}


	public String getValue()
	{
		return myAskTag.getValue();
	}
	

	public SciReference getValueAsReference()
	{
		return new SciReferenceTagImpl(this);
	}
	

	public void markModified() 
	{
		mySciSymbol.markModified();
	}
	

	/**
	 * Pasting before deleting keeps this tag available as the anchor, so the replacement goes
	 * right after it. Returns the pasted object, or null after a trace when rejected.
	 */
	public SciObject replace(SciObject element)
	{
		if (!canReplace(element))
		{
			Diagnostic.trace("can not replace!");
			return null;
		}
		
		SciContainer tagList = (SciContainer) ((SciElement) mySciSymbol).getTagList();
		SciObject result = tagList.paste(element, this, true);
		delete();
		return result;
	}


	public void setAskTag(AskTag askTag)
	{
		myAskTag = askTag;
	}


	public void setName(String name)
	{
		if (!canSetName(name))
		{
			Diagnostic.trace("can not setName!");
			return;
		}

		myAskTag.setName(name);
		markModified();
	}


	public void setValue(String value)
	{
		if (!canSetValue(value))
		{
			Diagnostic.trace("can not setValue!");
			return;
		}

		myAskTag.setValue(value);
		markModified();
	}
	
	
	public SciSymbol mySciSymbol;
	public AskTag myAskTag;
}
