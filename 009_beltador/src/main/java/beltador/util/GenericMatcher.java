/*
 * Tracks several arbitrary patterns over a character stream: one State per pattern counts how many
 * recent characters match its prefix, and check merges them into a code, 0 nothing started, 1
 * partial, 4 complete but a longer pattern may continue, 2 complete, 3 the previous match is
 * final, with getMatched naming the pattern.
 */
package beltador.util;

public class GenericMatcher implements Matcher
{
	/**
	 * Falls back to EolMatcher when no patterns are given or they are exactly the three standard
	 * line ends.
	 */
	public static Matcher create(String[] patterns)
	{
		if(patterns == null || EolMatcher.compatible(patterns))
		{
			return new EolMatcher();
		}
		else
		{
			return new GenericMatcher(patterns);
		}
	}

	public GenericMatcher(String[] patterns)
	{
		int maxLen = 0;
		myState = new State[patterns.length];
		for(int i = 0; i < myState.length; i++)
		{
			myState[i] = new State(patterns[i]);
			if(maxLen < patterns[i].length())
			{
				maxLen = patterns[i].length();
			}
		}
	}

	public int check(char ch)
	{
		myMatched = null;

		// Taken before the States advance, so it names the longest pattern completed by the
		// previous character.
		int oldIndex = oldMatch();
		int maxMatch = 0;
		int matchIndex = -1;

		int candidateMatchIndex = -1;
		int candidateMatchLen = -1;


		for(int i = 0; i < myState.length; i++)
		{
			int matchLen = myState[i].check(ch);
			// Remember the longest pattern this character completes, for code 4.
			if(matchLen == myState[i].getPattern().length() &&
				matchLen > candidateMatchLen)
			{
				candidateMatchIndex = i;
				candidateMatchLen = matchLen;
			}
			// matchIndex is the pattern with the most progress; ties go to the longer pattern,
			// which may still be incomplete.
			if(maxMatch < matchLen)
			{
				maxMatch = matchLen;

				matchIndex = i;
			}
			else if(matchLen > 0 && maxMatch == matchLen &&
				myState[i].getPattern().length() > myState[matchIndex].getPattern().length())
			{
				matchIndex = i;
			}
		}

		/* Полное совпадение, найденное на предыдущем символе, имеет приоритет.
		*/
		if(oldIndex >= 0 && myState[oldIndex].getPattern().length() >= maxMatch)
		{
			// A match finished earlier wins unless another pattern has now matched more characters
			// than it has.
			myMatched = myState[oldIndex].getPattern();
			return 3;
		}
		/* Если данный символ не начинает последовательность.
		 */
		else if(maxMatch == 0)
		{
			return 0;
		}
		/*
		прочитана незавершенная последовательность
		*/
		else if(maxMatch < myState[matchIndex].getPattern().length())
		{
			/*
			если уже есть полное совпадение, запоминаем его
			*/
			if(candidateMatchIndex >= 0)
			{
				myMatched = myState[candidateMatchIndex].getPattern();
				return 4;
			}
			return 1;
		}
		/* последовательность завершена и будет опознана.
		 */
		else
		{
			// With patterns a and ab, input 'a' returns 4 with a, 'b' then returns 2 with ab, and
			// a following 'x' returns 3 with ab.
			myMatched = myState[matchIndex].getPattern();
			return 2;
		}
	}

	int oldMatch()
	{
		int maxMatch = 0;
		int matchIndex = -1;

		for(int i = 0; i < myState.length; i++)
		{
			int matchLen = myState[i].matchLen();
			if(maxMatch < matchLen && matchLen == myState[i].getPattern().length())
			{
				maxMatch = matchLen;
				matchIndex = i;
			}
		}
		return matchIndex;
	}

	public void reset()
	{
		myMatched = null;
		for(int i = 0; i < myState.length; i++)
		{
			myState[i].reset();
		}
	}

	public String getMatched()
	{
		return myMatched != null ? myMatched : "";
	}

	private static class State
	{
		private String myPattern;
		private int myCheckIndex;

		State(String pattern)
		{
			myPattern = pattern;
		}

		int check(char ch)
		{
			// After a full match the counter restarts, so the next match never reuses that match's
			// characters.
			if(myPattern.length() <= myCheckIndex)
			{
				myCheckIndex = 0;
			}

			if(myPattern.charAt(myCheckIndex) == ch)
			{
				myCheckIndex++;
			}
			else
			{
				// After a mismatch the counter falls back to the longest prefix of the pattern that
				// ends with this character, so overlapping starts such as "aab" for "ab" match.
				int k = myCheckIndex;
				while(k > 0 && !(myPattern.startsWith(myPattern.substring(myCheckIndex - k + 1, myCheckIndex)) && myPattern.charAt(k - 1) == ch))
				{
					k--;
				}
				myCheckIndex = k;
			}
			return myCheckIndex;
		}

		String getPattern()
		{
			return myPattern;
		}

		void reset()
		{
			myCheckIndex = 0;
		}

		int matchLen()
		{
			return myCheckIndex;
		}
	}

	private State[] myState;
	private String myMatched = null;
}
