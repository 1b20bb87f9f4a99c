/*
 * Recognizes tool output lines with a configurable list of ErrorPattern objects, one per property
 * found under "tool.filter.<name>.error" at the given configuration level. getErrorInfo tries the
 * patterns in list order and keeps the first match. The reported flag carries state from one call
 * to the next, so calls must come in output line order. Unmatched lines pass through as plain info
 * in mode 1.
 */
package unnamed;

import COM.objectspace.jgl.Array;

import com.cyrenia.openapi.ide.IdeErrorInfo;
import com.cyrenia.openapi.ide.IdeErrorInfoDefault;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.service.config.util.FilteredNameLevelRO;
import com.cyrenia.together.service.configCore.ConfigLevel;

import java.io.File;
import java.util.Enumeration;

public class NamedToolFilter implements ToolFilter
{
	public int mode; // 0: transparent  1: default

 	public String name;

	public boolean reported = false; // error mesg reported

	public Array patterns = new Array();

	//
	// Placeholders that may appear in an error pattern.
	//

	public static final String SOURCE_FILE_TOKEN = "%sourceFile%";
	public static final String LINE_TOKEN = "%line%";
	public static final String COLUMN_TOKEN = "%column%";
	public static final String MESSAGE_TOKEN = "%message%";
	public static final String SKIP_TOKEN = "%skip%";

	/**
	 * Evaluated once when the class loads; ErrorPattern reads it to tell a drive colon from the
	 * colon after a file name.
	 */
	public static boolean hasWindowsDrive =
		( new File( "C:" + File.separator ) ).exists();

	/**
	 * Returns true if a C: drive exists on this machine.
	 **/
	public static boolean isWindowsDrivePresent()
	{
		return hasWindowsDrive;
	}

	public NamedToolFilter( final ConfigLevel aUserCfgLevel, final String aName )
	{
		name = aName;

		String filterName = "tool.filter." + name + ".error";
		IPropertiesRO propsFinal =
		 	new FilteredNameLevelRO( aUserCfgLevel, filterName );

		for( Enumeration property = propsFinal.propertyNames();
			property.hasMoreElements(); )
		{
			String shortKey = (String)property.nextElement();

			String pattern = propsFinal.getProperty( shortKey, null );

			patterns.add( new ErrorPattern( pattern ) );
		}
	}

	public IdeErrorInfo getErrorInfo( String aFileName )
	{
		//
		// test pattern list, find first pattern that matches
		//

		int i = 0;
		IdeErrorInfo errorInfo = null;

		while( ( errorInfo == null ) && ( i < patterns.size() ) )
			errorInfo =
				( (ErrorPattern)patterns.at( i++ ) ).match( aFileName );

		// after a matched line, the next unmatched line is still reported
		if( errorInfo != null )
			reported = true;
		// Example with mode 0: a matching line sets the flag, the next unmatched line comes back
		// as plain info and clears it, and a further unmatched line gives null.
		if( reported && ( errorInfo == null ) )
		{
			errorInfo = new IdeErrorInfoDefault( aFileName );
			reported = false;
		}
		else if( ( errorInfo == null ) && mode == 1 )
		{
			errorInfo = new IdeErrorInfoDefault( aFileName );
		}

		return errorInfo;
	}

 	public String getName()
 	{
  	 	return name;
 	}

	public void setMode( int aMode )
	{
		mode = aMode;
	}
}
