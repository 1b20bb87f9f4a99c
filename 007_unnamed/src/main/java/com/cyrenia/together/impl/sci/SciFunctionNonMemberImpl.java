/*
 * Function element for a function that is not a class member. It inherits property, body and
 * reference handling from SciFunctionImpl, and its unique name comes from Util.getUniqueName with
 * the kind "Function".
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciObject;

import unnamed.AskFunction;

public final class SciFunctionNonMemberImpl extends SciFunctionImpl
{
	public SciFunctionNonMemberImpl(AskFunction member)
	{
		super(member);
	}

	public boolean canReplace(SciObject object)
	{
		Diagnostic.methodNotImplemented();
		return false;
	}

	public void delete(boolean removeFirst)
	{
		Diagnostic.methodNotImplemented();
	}

	public long getTimeStamp()
	{
		Diagnostic.methodNotImplemented();
		return 0;
	}

	public final String getUniqueName()
	{
		return Util.getUniqueName("Function", this);
	}

	public void markModified()
	{
		Diagnostic.methodNotImplemented();
	}

	public SciObject replace(SciObject replaceObj)
	{
		Diagnostic.methodNotImplemented();
		return null;
	}
}
