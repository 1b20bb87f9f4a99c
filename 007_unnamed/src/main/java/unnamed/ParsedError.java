/*
 * Collects file, line, column and message values while ErrorPattern consumes a line, then
 * toErrorInfo turns them into IDE error info. Line and column start at 1, so a pattern without
 * those placeholders points at the file's first position.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeErrorInfo;
import com.cyrenia.openapi.ide.IdeErrorInfoDefault;
import com.cyrenia.openapi.ide.IdeManagerAccess;
import com.cyrenia.openapi.util.text.TextPosition;

import java.io.File;

public class ParsedError
{
	public String message;
	public int errorCode;
	public int line;
	public int column;
	public String fileName;
	public String extra;

	public ParsedError()
	{
		message = null;
		errorCode = -1;
		line = 1;
		column = 1;
		fileName = null;
		extra = null;
	}

	public IdeErrorInfo toErrorInfo()
	{
		if( ( message == null ) || ( fileName == null) )
			return null;

		fileName = fileName.replace( '/', File.separatorChar );
		message = message.replace( '/', File.separatorChar );

		try
		{
			File f = new File( fileName );
			// A file name that does not name an existing file gives null.
			if( !f.exists() )
				return null;
		}
		catch( Exception ex )
		{
			return null;
		}

		fileName =
			IdeManagerAccess.getManager().buildEditorURL( fileName, new TextPosition( line, column ) );

		return new IdeErrorInfoDefault( message, errorCode, fileName, extra );
	}
}
