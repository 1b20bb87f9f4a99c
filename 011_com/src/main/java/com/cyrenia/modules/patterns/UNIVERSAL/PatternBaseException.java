/*
 * Exception that hands its message to IdeAccess error info, leaving its own message null.
 */
package com.cyrenia.modules.patterns.UNIVERSAL;

import com.cyrenia.openapi.ide.IdeAccess;

public class PatternBaseException extends Exception
{
	public PatternBaseException(String msg)
	{
		super();
		IdeAccess.setErrorMessageInfo(msg);
	}
}
