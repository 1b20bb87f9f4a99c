/*
 * Recognizes line ends one character at a time: check runs CR and LF through a state table and
 * returns an action code, 4 for a CR after text, 2 for an LF after text or CR, 3 when the next
 * character closes the pending line end, 0 for ordinary text; getMatched names the line end
 * involved.
 */
package beltador.util;

public class EolMatcher implements Matcher
{
	private int myState = NONE;
	private String myMatch = MATCHES[0];

	private static final int NONE = 0;
	private static final int CR = 1;
	private static final int LF = 2;
	private static final int CRLF = 3;

	/**
	 * True only for exactly three entries that together are CR, LF and CR LF in any order; a
	 * duplicate leaves one flag false.
	 */
	public static boolean compatible(String[] eols)
	{
		boolean[] flags = new boolean[3];

		if(eols.length != 3)
		{
			return false;
		}
		for(int i = 0; i < eols.length; i++)
		{
			for(int j = 0; j < MATCHES.length - 1; j++)
			{
				flags[j] = flags[j] || MATCHES[j + 1].equals(eols[i]);
			}
		}
		return flags[0] && flags[1] && flags[2];
	}

	public int check(char ch)
	{
		int input = 0;
		int result = NONE;

		switch (ch)
		{
			case '\r':
				input = CR;
				break;
			case '\n':
				input = LF;
				break;
			default:
				if (myState != NONE)
				{
					result = CRLF;
				}
				myState = NONE;
				return result;
		}

		int[] entry = TABLE[myState][input];
		myState = entry[0];
		result = entry[1];
		// Code 3 keeps the earlier match, so after CR, LF, 'x' getMatched still returns CR LF.
		if(result != CRLF)
		{
			myMatch = MATCHES[myState];
		}
		return result;
	}

	/**
	 * Only the state is cleared; getMatched keeps returning the last recognized line end.
	 */
	public void reset()
	{
		myState = NONE;
	}

	public String getMatched()
	{
		return myMatch;
	}

	/**
	 * Rows are indexed by the current state, columns by the input
	 * (none, CR, LF).
	 * формат: [newstate, action]
	 */
	private static final int[][][] TABLE ={{{NONE, 0}, /*break*/
			{CR, 4}, /*defer end_term cr_start*/
			{LF, 2} /*copy*/},
		{{NONE, 3}, /* end_term */
			{CR, 3}, /* end_term */
			{CRLF, 2} /*copy*/},
		{{NONE, 3}, /* end_term */
			{CR, 3}, /* end_term */
			{LF, 3} /* end_term */},
		{{NONE, 3}, /* end_term */
			{CR, 3}, /* end_term */
			{LF, 3} /* end_term */}};

	private static final String[] MATCHES =
	{
		"",
		"\r",
		"\n",
		"\r\n"};
}
