/*
 * Never links a line to a file: getErrorInfo returns the line as plain error info when mode is 1,
 * and null otherwise.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeErrorInfo;
import com.cyrenia.openapi.ide.IdeErrorInfoDefault;

public class EmptyToolFilter implements ToolFilter
{
	public int mode; // 0: transparent  1: default

	public EmptyToolFilter()
	{
		mode = 0;
	}

	public IdeErrorInfo getErrorInfo( String aFileName )
	{
		if( mode == 1 )
			return new IdeErrorInfoDefault( aFileName );
		return null;
	}

	public String getName()
	{
		return "transparent";
	}

	public void setMode( int aMode )
	{
		mode = aMode;
	}
}
