/*
 * Abstract tag whose identity is its AskTag: two tags are equal exactly when they wrap the same
 * AskTag instance, and the hash code is taken from that AskTag to match. create always builds a
 * SciTagImpl.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciTag;

import unnamed.AskTag;

public abstract class SciTagBase
	extends SciObjectBase
	implements SciTag
{


	public abstract void setAskTag(AskTag askTag);
	

	public abstract boolean canSetName(String name);
	
	
	public abstract boolean canSetValue(String value);
	

	public abstract String getName();
	

	public abstract SciSymbol getSciSymbol();
	

	public abstract String getValue();
	

	public abstract SciReference getValueAsReference();
	

	public abstract void setName(String name);
	

	public abstract void setValue(String value);
	

	public boolean equals(Object element)
	{
		if (element instanceof SciTagBase)
			return (getAskTag() == ((SciTagBase) element).getAskTag());
			
		return false;
	}
	

	public int hashCode() 
	{
		return getAskTag().hashCode();
	}

	
	public abstract AskTag getAskTag();
	
	
	public static SciTagBase create(SciSymbol sciSymbol, AskTag askTag)
	{
		return new SciTagImpl(sciSymbol, askTag);
	}


}
