/*
 * A variable that is not a class member. It keeps the inherited getters and setters, but
 * replacement, deletion, timestamps and markModified only report Diagnostic.methodNotImplemented
 * and return false, 0 or null, so setters end without marking anything modified. Its unique name
 * is built by Util from "Variable" and this object.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.together.service.ask.AskField;

public final class SciVariableNonMemberImpl extends SciVariableImpl
{
	public SciVariableNonMemberImpl(AskField askVariable)
	{
		super(askVariable);
	}

	public boolean canReplace(SciObject newObject)
	{
		Diagnostic.methodNotImplemented();
		return false;
	}

	public void delete(boolean decrementReferenceCount)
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
		return Util.getUniqueName("Variable", this);
	}

	public void markModified()
	{
		Diagnostic.methodNotImplemented();
	}

	public SciObject replace(SciObject newObject)
	{
		Diagnostic.methodNotImplemented();
		return null;
	}
}
