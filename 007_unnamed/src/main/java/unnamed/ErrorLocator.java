package unnamed;

import com.cyrenia.patches.Environment;

import java.io.File;
import java.util.StringTokenizer;

public class ErrorLocator
{
	private static final int UNSET = -19283;

	public String separator;
	public String forwardSlashDrive;
	public String backslashDrive;
	public String[] drives;
	public String[] stopChars;
	public boolean isUnix;

	public final BlankToolFilter owner;

	/**
	 * On Unix a path starts at the separator. Elsewhere it starts one character before ":/" or
	 * ":\", at the drive letter.
	 */
	ErrorLocator( final BlankToolFilter i_owner )
	{
		owner = i_owner;

		separator = File.separator;
		forwardSlashDrive = ":/";
		backslashDrive = ":\\";
		isUnix = Environment.isUnix;
		
		// A path ends at the first of these characters after its start, or at the end of the line.
		stopChars = new String[9];

		stopChars[0] = ":";
		stopChars[1] = ";";
		stopChars[2] = "?";
		stopChars[3] = "*";
		stopChars[4] = "|";
		stopChars[5] = ">";
		stopChars[6] = "<";
		stopChars[7] = ")";
		stopChars[8] = "(";

		if( !isUnix )
		{
			drives = new String[2];
			drives[0] = forwardSlashDrive;
			drives[1] = backslashDrive;

		}
		else
		{
			drives = new String[1];
			drives[0] = separator;
		}

	}

	/*
	 * Locates an existing file path in the given tool output line and reads
	 * line and column from the rest of the line.
	 */
	public FilePosition locate( String aString )
	{

		boolean found;
		int driveib; // beginning of driveName
		int b; // start of the previous search
		int anl = -1; // end of the file name

		found = false;

		driveib = -1;
		b = -1;
		int temp = 0;
		int len = 1;

		// Each pass searches every drive marker from just after the previous start. The loop ends
		// once the last marker tried is not found. Example on Windows: "C:\a\b.java(12,5): x"
		// gives the path "C:\a\b.java", ending at "(". If that file exists, the result is line 12,
		// column 5.
		while( !found )
		{
			for( int i = 0; i < drives.length; ++i )
			{
				if( !isUnix )
				{
					// Starting at b + 2 skips the previous drive letter and its colon; on Unix, b
					// + 1 skips the previous separator.
					driveib = aString.indexOf( drives[ i ], b + 2 );
					// Backs up onto the drive letter; len then covers the letter plus the marker.
					driveib--; // include the drive letter
					len =drives[ i ].length() + 1;
				}
				else
					driveib = aString.indexOf( drives[ i ], b + 1 ); // unix start

				if( driveib >= 0 )
				{
					anl = -1;
					for( int j = 0; j < stopChars.length; ++j )
					{
						temp = aString.indexOf( stopChars[ j ], driveib + len );

						if( temp == -1 )
							temp = aString.length();

						// anl holds the smallest stop position seen so far for this start.
						if( temp < anl || anl == -1 )
							anl = temp;
					}

					if( anl >= 0 && driveib >= 0 && driveib < anl )
					{
						String fS = aString.substring( driveib, anl ).trim();
						File f = new File( fS );
						if( f.exists() )
						{
							// The path is cut out before parsing, so digits inside it are never
							// read as line or column.
							FilePosition fp =
								parse( ( aString.substring( 0, driveib ) )
									+ ( aString.substring( anl, aString.length() ) ) );
							fp.fileName = fS;
							return ( fp );
						}
					}
				}

			} // for each drive

			b = driveib;
			if( b < 0 )
				found = true;
		} // found == false
		return null;
	}

	/*
	 * Reads the first two numbers of the text as line and column;
	 * missing ones become 0.
	 */
	private FilePosition parse( String aS )
	{
		// Tokens are the non-digit runs, and the numbers lie between them. The trailing ":" gives
		// a number at the end of the text a following token. "(12,5): x" reads as 12 and 5.
		String s = aS + ":";
		StringTokenizer st;
		int line;
		FilePosition fp = new FilePosition( owner );

		fp.fileName = "";
		line = -1;
		fp.line = UNSET;
		fp.column = UNSET;

		final String digits = "0123456789";

		st = new StringTokenizer( s, digits );

		String last = "ahha";
		int lastIndex = -1;
		int end = -1;

		if( st.hasMoreTokens() )
		{
			last = st.nextToken();
		}
		while( st.hasMoreTokens() )
		{
			int start;
			String token = "";
			int temp;

			// lastIndex keeps each search after the previous match, so a repeated token is not
			// found again at an earlier position.
			start = s.indexOf( last, lastIndex );

			start += last.length();

			if( st.hasMoreTokens() )
			{
				token = st.nextToken();
			}
			if( !token.equals( "" ) )
			{
				end = s.indexOf( token, start + 1 );
			}
			else
				end = s.length();

			last = token;
			lastIndex = end;

			if(
				start != -1
				&& end != -1
			)
			{
				try
				{
					String l = s.substring( start, end );
					temp = Integer.parseInt( l );

					// The first number is the line and the second the column; a third number ends
					// the scan.
					if( fp.line == UNSET )
						fp.line = temp;
					else if( fp.column == UNSET )
						fp.column = temp;
					else
						break;
				}
				catch( Exception ex )
				{
					ex.printStackTrace();
				}
						
			}

		}

		// Missing numbers become 0, so callers never see UNSET.
		if( fp.line == UNSET )
		{
			fp.line = 0;
		}
		if( fp.column == UNSET )
		{
			fp.column = 0;
		}

		return fp;
	}
}
