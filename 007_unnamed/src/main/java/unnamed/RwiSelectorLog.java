/*
 * Static helpers that send assertions and trace messages to the diagnostic component.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;

public class RwiSelectorLog
{
	/**
	 * Every helper passes this tag, so changing it relabels all their output.
	 */
	static public String TAG = "RwiSelector";

	static public void assertTrue(String str, boolean condition)
	{
		Diagnostic.assert_(TAG, str, condition);
	}

	static public void notImplemented(String str)
	{
		Diagnostic.trace(TAG, "Method " + str + " not implemented");
	}

	static public void trace(String str)
	{
		Diagnostic.trace(TAG, str);
	}
}
