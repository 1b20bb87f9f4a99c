/*
 * Turns one line of tool output into IDE error info by letting ErrorLocator search it for an
 * existing file path and read line and column numbers from the rest of the line. A hit keeps the
 * whole line as the message, with line -1 and an editor URL for the located position. A miss gives
 * plain info in mode 1 and null otherwise.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeErrorInfo;
import com.cyrenia.openapi.ide.IdeErrorInfoDefault;
import com.cyrenia.openapi.ide.IdeManagerAccess;
import com.cyrenia.openapi.util.text.TextPosition;

import java.io.File;

/*
 * Default tool filter: finds an existing file path in an output line and
 * links the line to that file.
 */ 

public class BlankToolFilter implements ToolFilter
{
	public ErrorLocator locator;

	public static int UNSET = -19283;

	public int mode; // 0: transparent  1: default

	public BlankToolFilter()
	{
		locator = new ErrorLocator( this );
		mode = 0;
	}

	public IdeErrorInfo getErrorInfo( String aFileName )
	{
		String msg = null;
		String f = null;
		int line = -1;
		int col = -1;

		// A null line is answered with empty info, never with null.
		if( aFileName == null )
			return new IdeErrorInfoDefault( "" );

		FilePosition fp = locator.locate( aFileName );
		try
		{
			if( fp != null && !( ( new File( fp.fileName ) ).exists() ) )
				fp = null;
		}
		catch( Exception ex ) { fp = null; }

		if( fp != null )
		{
			msg = aFileName;
			line = -1;
			col = -1;
			f = null;

			String url =
				IdeManagerAccess.getManager().buildEditorURL( fp.fileName, new TextPosition( fp.line, fp.column ) );
			return new IdeErrorInfoDefault( msg, line, url, f );
		}
		else if( mode == 1 )
		{
			return new IdeErrorInfoDefault( aFileName );
		}
		return null;
	}

	public String getName()
	{
		return "default";
	}

	public void setMode( int aMode )
	{
		mode = aMode;
	}

}
