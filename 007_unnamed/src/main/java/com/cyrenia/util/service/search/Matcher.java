/*
 * Finds the literal find text of a SearchCommand in a string, scanning forward or backward with
 * optional case folding and whole-word limits. The constructor decodes the flag bits once. match
 * returns a hit index or -1, and after a hit getLength gives the matched length.
 */
package com.cyrenia.util.service.search;

public final class Matcher
{
	public Matcher(SearchCommand command)
	{
		pattern = command.getFindText();
		long flags = command.getFlags();
		regularExpr = (flags & SearchCommand.OPTION_REGULAR_EXPRESSION) != 0;
		caseSens = (flags & SearchCommand.OPTION_CASE_SENSITIVE) != 0;
		wholeWord = (flags & SearchCommand.OPTION_WHOLE_WORD) != 0;
		// Flags lacking the forward bit, including flags with no direction bits at all, scan
		// backward.
		forward = (flags & SearchCommand.DIRECTION_FORWARD) != 0;
	}

	public int getLength()
	{
		return myExprLength;
	}

	public static long getSupportedOptions()
	{
		return SearchCommand.OPTION_CASE_SENSITIVE | SearchCommand.OPTION_WHOLE_WORD | SearchCommand.DIRECTION_MASK;
	}

	private boolean isAlfa(char ch)
	{
		return ch == '_' || Character.isLowerCase(ch) || Character.isUpperCase(ch) || Character.isDigit(ch);
	}

	private boolean isOut(String string, int i)
	{
		return i < 0 || i >= string.length();
	}

	public int match(String string)
	{
		if (string == null || pattern == null || pattern.length() == 0)
			return -1;
		return match(string, 0, string.length());
	}

	public int match(String string, int start, int end)
	{
		start = Math.max(0, start);
		end = Math.min(string.length(), end);

		if (start >= end)
			return -1;
		if (string == null || pattern == null || pattern.length() == 0)
			return -1;

		int step = forward? 1: -1;
		int len = pattern.length();
		// Backward scans compare from the pattern's end, so pos is the match's last character and
		// that is the index returned: finding ab in xxab gives 3, where a forward scan gives 2.
		int pos = forward? start: end - 1;

		while (forward ? pos <= end - len: pos >= start + len - 1) // not enough chars for match in the end of string

		{
			// Word boundaries are tested against the whole string, not the start..end range, so a
			// word character just outside the range still blocks a match.
			if (wholeWord)
				if (!isOut(string, pos -step))
					if (isAlfa(string.charAt(pos -step)))
					{
						pos += step;
						continue;
					}
			int indStr = pos;
			int indPat = forward? 0: len - 1;
			boolean matched = true;

			for (int i = 0; i < len; ++i)
			{
				char pat = string.charAt(indStr);
				char str = pattern.charAt(indPat);
				if (!caseSens)
				{
					pat = Character.toLowerCase(pat);
					str = Character.toLowerCase(str);
				}
				if (pat != str)
				{
					matched = false;
					break;
				}
				indStr += step;
				indPat += step;
			}

			if (matched && (!wholeWord || isOut(string, indStr) || !isAlfa(string.charAt(indStr))))
			{
				// Set only on a hit; after a miss getLength keeps the previous value, which is 0
				// before any hit.
				myExprLength = len;
				return pos;
			}
			pos += step;
		}

		return -1;
	}

	private String pattern;
	private boolean regularExpr, caseSens, wholeWord, forward;
	private int myExprLength;
}
