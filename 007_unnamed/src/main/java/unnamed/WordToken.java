/*
 * Splits a zero-terminated char array around a position: it finds the letters and digits just
 * before it and the segment around it bounded by a separator char, and records whether only blanks
 * lie on either side.
 */
package unnamed;

public class WordToken
 {
    public String word;
    public int start;
    public int end;
    public boolean blankBefore;
    public boolean blankAfter;

    /**
     * Example: for s = "a;  ab(", pos 6, ignoreCh ';' and match '(', word is "ab", start 2 (just
     * after ';'), end 6, and both blank flags are true. start marks the segment start, not the
     * word start, and the forward scan needs a 0, match or ignoreCh ahead of pos.
     */
    public WordToken(char s[], int pos, char ignoreCh, char match)
     {
        int startWord, endWord;
        int i = pos;
        StringBuffer tmp = new StringBuffer();
        for (i--; (i >= 0) && (s[i] != ignoreCh) && Character.isLetterOrDigit(s[i]); i--)
         {
            tmp.append(s[i]);
        }
        tmp.reverse();
        word = tmp.toString();
        blankBefore = true;
        for (; (i >= 0) && (s[i] != ignoreCh); i--)
         {
            if (!Character.isWhitespace(s[i]))
             {
                blankBefore = false;
            }
        }
        startWord = i + 1;
        blankAfter = true;
        for (i = pos; (s[i] != 0) && (s[i] != match) && (s[i] != ignoreCh); i++)
         {
            if (!Character.isWhitespace(s[i]))
             {
                blankAfter = false;
            }
        }
        endWord = i;
        start = startWord;
        end = endWord;
    }
}
