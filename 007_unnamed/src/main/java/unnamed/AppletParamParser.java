/*
 * Parses a parameter string of name=value pairs in which both name and value are double-quoted,
 * pairs are separated by whitespace, and whitespace around '=' is optional. parse moves the shared
 * pos cursor through the text with skipWhitespace and readQuoted and collects Param objects in
 * params. It sets failed as soon as a pair is malformed. toParamString then rebuilds a
 * space-separated string from the collected pairs.
 */
package unnamed;

import java.util.Vector;

public class AppletParamParser
{
	public StringBuffer text;
	public int length;
	public int pos = 0;
	public Vector params = new Vector();
	public boolean failed = false;

	public AppletParamParser( String words )
	{
		if ( words == null )
			words = "";
		text = new StringBuffer( words );
		length = text.length();
	}

	private StringBuffer readWord()
	{
		StringBuffer sb = new StringBuffer( 32 );

		while ( pos < length )
		{
			char ch = text.charAt( pos );
			if ( Character.isWhitespace( ch ) || ch == '=' || ch == '"' )
				break;

			sb.append( ch );
			pos++;
		}
		if ( sb.length() == 0 )
			return null;
		return sb;
	}

	private StringBuffer readQuoted()
	{
		// Returns the quoted text with both quotes kept, e.g. "a b" including its quotes. It
		// returns null if pos is not at a quote or if the closing quote is missing.
		if ( pos == length )
			return null;
		if ( text.charAt( pos ) != '"' )
			return null;

		pos++;
		boolean ok = false;
		StringBuffer sb = new StringBuffer( 32 );
		sb.append( '"' );
		while ( pos < length )
		{
			char ch = text.charAt( pos );
			sb.append( ch );
			pos++;
			if ( ch == '"' )
			{
				ok = true;
				break;
			}
		}

		if ( !ok )
			return null;
		return sb;
	}

	private boolean skipWhitespace()
	{
		boolean white = false;

		while ( pos < length && Character.isWhitespace( text.charAt( pos ) ) )
		{
			white = true;
			pos++;
		}
		return white;
	}

	public Param[] getParams()
	{
		return (Param[]) params.toArray( new Param[params.size()] );
	}

	public static class Param
	{
		public String name;
		public String value;
	}

	public boolean isOk()
	{
		return !failed;
	}

	public boolean parse()
	{
		Param pi = null;
		Param apair = null;

		failed = false;
		params.clear();

		while ( pos < length )
		{
			// failed is raised at the start of each pair and cleared only when the pair completes
			// or only trailing whitespace is left, so any break in between reports failure.
			failed = true;
			boolean has_whitespace = skipWhitespace();
			if ( pos == length )
			{
				failed = false;
				break;
			}

			// After the first pair a whitespace separator is required, so "a"="1""b"="2" fails at
			// the second name.
			if ( params.size() > 0 && !has_whitespace ) // whitespace expected
				break;

			StringBuffer sb = readQuoted();
			if ( sb == null )
				break;
			// A name that ends the text, with no '=' after it, fails.
			if ( pos == length )
				break;

			skipWhitespace(); // skip whitespace if any

			if ( pos == length )
				break;

			if ( text.charAt( pos ) != '=' ) // '=' must follow
				break;
			pos++;

			skipWhitespace(); // skip whitespace if any

			StringBuffer sb2 = readQuoted();
			if ( sb2 == null )
				break;

			pi = new Param();
			pi.name = sb.toString();
			pi.value = sb2.toString();
			params.add( pi );
			failed = false;
		}
		if ( failed )
			return false;
		return true;
	}

	public String toParamString()
	{
		if ( failed )
			return "";

		Param[] pars = getParams();
		if ( pars.length == 0 )
			return "";
		// Each pair becomes name, space, value with quotes kept, so "a"="1" "b"="2" becomes "a"
		// "1" "b" "2".
		StringBuffer sb = new StringBuffer( text.length() );
		for ( int i = 0; i < pars.length; i++ )
		{
			if ( i > 0 )
				sb.append( ' ' );
			sb.append( pars[i].name );
			sb.append( ' ' );
			sb.append( pars[i].value );
		}
		return sb.toString();
	}
}
