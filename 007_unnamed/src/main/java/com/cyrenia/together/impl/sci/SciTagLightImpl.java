/*
 * A detached tag holding only a name and a value, with no language and no symbol. It accepts any
 * name or value and is what copies of attached tags produce. Its value can still be viewed as a
 * reference through SciReferenceTagImpl.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciTag;

public class SciTagLightImpl
	extends SciLight
	implements SciTag
{
	
	public SciTagLightImpl()
	{
		myName = null;
		myValue = null;
	}
	
	
	public SciTagLightImpl(String name, String value)
	{
		myName = name;
		myValue = value;
	}
	
	
	public boolean canSetName(String name)
	{
		return true;
	}
	

	public boolean canSetValue(String value)
	{
		return true;
	}
	

	public SciObject copy() 
	{
		return new SciTagLightImpl(getName(), getValue());
	}
	

	public String getLanguage()
	{
		return null;
	}
	

	public String getName()
	{
		return myName;
	}
	

	public String getText()
	{
		Diagnostic.methodNotImplemented();
		return null;
	}
	

	public String getValue()
	{
		return myValue;
	}
	

	/**
	 * The reference view wraps this tag, so setting reference text through it writes the wrapped
	 * form into myValue.
	 */
	public SciReference getValueAsReference()
	{
		return new SciReferenceTagImpl(this);
	}
	

	public void setName(String name)
	{
		myName = name;
	}
	

	public void setValue(String value)
	{
		myValue = value;
	}
	

	public String myName;
	public String myValue;
}
