/*
 * A shared, stateless condition that holds only when the context carries exactly one element;
 * getInstance hands out the one instance, so callers never create their own.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.Condition;
import com.cyrenia.openapi.util.RwiElementsUtil;

public class SingleElementCondition implements Condition
{
	private static final SingleElementCondition INSTANCE = new SingleElementCondition();

	public boolean execute(IdeContext context)
	{
		return RwiElementsUtil.getRwiElements(context).length == 1;
	}

	public static final Condition getInstance()
	{
		return INSTANCE;
	}
}
