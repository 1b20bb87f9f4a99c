/*
 * Matches one tool output line against a pattern made of literal text and %name% placeholders. The
 * constructor cuts the pattern into segments, and match walks them in order, letting consume strip
 * each segment from the front of the remaining text. A literal must match exactly, while a
 * placeholder takes everything up to the next segment's text and stores it in a ParsedError. The
 * line matches only if every segment is consumed with nothing left over, and the ParsedError then
 * becomes the IdeErrorInfo.
 */
package unnamed;

import COM.objectspace.jgl.Array;

import com.cyrenia.openapi.ide.IdeErrorInfo;

public class ErrorPattern
{
	public Array segments = new Array();

	public ErrorPattern( final String i_pattern )
	{
		String pattern = i_pattern;
		// Example: "%sourceFile%:%line%" is cut into "%sourceFile%", ":" and "%line%"; a "%" with
		// no closing "%" makes the whole rest one segment.
		while( pattern.length() > 0 )
		{
			String segment = null;

			int index = pattern.indexOf( "%" );
			if( index > 0 )
				segment = pattern.substring( 0, index );
			else if( index == 0 )
			{
				index = pattern.indexOf( "%", 1 );
				if( index > 0 )
					segment = pattern.substring( 0, index+1 );
			}

			if( segment == null )
				segment = pattern;

			segments.add( segment );
			pattern = pattern.substring( segment.length() );
		}
	}

	// returns the rest of the error text after the segment
	private String consume( String segment, String segmentEnd, String error, ParsedError parsedError )
	{
		if( isToken( segment ) )
		{
			int sdi = 0, edi = 0, ln = -1;
			if( segmentEnd.equals( "" ) )
				edi = error.length();
			else
			{
				if( segment.equals( NamedToolFilter.SOURCE_FILE_TOKEN ) )
				{
					if( segmentEnd.equals( ":" ) )
					{
						// With a C: drive present, the first colon is taken as the drive's, so
						// "C:\a.java:12" gives edi 9 and fileName "C:\a.java".
						if( NamedToolFilter.isWindowsDrivePresent() )
						{
							// skip the colon after the drive letter
							int firstColon = error.indexOf( segmentEnd );
							if( firstColon == -1 )
								return "";
							edi = error.indexOf( segmentEnd, firstColon + 1 );
						}
						else
							edi = error.indexOf( segmentEnd );
					}
					else
						edi = error.indexOf( segmentEnd );
				}
				else
					edi = error.indexOf( segmentEnd );
			}
			if( edi == -1 )
				return "";

			if( segment.equals( NamedToolFilter.SOURCE_FILE_TOKEN ) )
				parsedError.fileName = error.substring( sdi, edi );
			else if( segment.equals( NamedToolFilter.LINE_TOKEN ) )
			{
				String lns = error.substring( sdi, edi );
				try
				{
					ln = Integer.parseInt( lns );
					// Negative numbers become 1; text that is not a number leaves the field alone,
					// so the default from ParsedError stands.
					if( ln < 0 )
						ln = 1;
				}
				catch( Exception ex )
				{
					ln = -1;
				}
				if( ln != -1 )
				{
					if( parsedError.fileName == null )
						parsedError.fileName = "";
					parsedError.line = ln;
				}
			}
			else if( segment.equals( NamedToolFilter.COLUMN_TOKEN ) )
			{
				String cls = error.substring( sdi, edi );
				try
				{
					ln = Integer.parseInt( cls );
					if( ln < 0 )
						ln = 1;
				}
				catch( Exception ex )
				{
					ln = -1;
				}
				if( ln != -1 )
				{
					if( parsedError.fileName == null )
						parsedError.fileName = "";
					parsedError.column = ln;
				}
			}

			if( segment.equals( NamedToolFilter.MESSAGE_TOKEN ) )
				parsedError.message += error.substring( 0, edi );

			return error.substring( edi );
		}
		else
		{
			// segment is not %. . .% so it must match exactly from index of error==0
			if( error.startsWith( segment ) )
				return error.substring( segment.length() );
			else
				return "";
		}
	}

	private boolean isToken( String tok )
	{
		return( tok.startsWith( "%" ) && tok.endsWith( "%" ) );
	}

	public IdeErrorInfo match( String error )
	{
		ParsedError pe = new ParsedError();
		String origError = error;

		int i;
		for( i = 0; i < segments.size(); i++ )
		{
			String segment = (String)segments.at( i );
			String segmentEnd = "";
			// The next segment serves as the delimiter for a placeholder; the last segment gets ""
			// so it takes the rest of the line.
			if( i < segments.size() - 1 )
				segmentEnd = (String)segments.at( i + 1 );

			//
			// now, start with segment and check to see if it can match
			// error at the start. if so, consume it and try on remainder.
			//
			// if a match failed anywhere, then return null.
			//
			if( isToken( segment ) && isToken( segmentEnd ) )
				return null;

			error = consume( segment, segmentEnd, error, pe );
			// consume signals failure with an empty string, so running out of text before the last
			// segment rejects the line.
			if( ( error.length() == 0 ) && ( i < segments.size() - 1 ) )
				return null;
		}

		if( error.length() != 0 )
			return null;

		// The stored message is always the whole original line, whatever %message% collected.
		pe.message = origError;
		return pe.toErrorInfo();
	}
}
