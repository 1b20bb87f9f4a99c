package unnamed;

/**
 * Splits a long line into whitespace delimited tokens and optionally
 * further splits each whitespace token into dot delimited tokens
 *
 */
public class TokenSplitter
{
    public String text;         // text to tokenize
    public int    textLen;      // length of current text
    public int    spacePos;    // position of next token start
    public String spaceToken; // current whitespace token
    public String dotText;      // text for dot token scanner
    public int    dotTextLen;
    public int    dotPos;      // position of next dot token
    public String dotToken;     // current dot token
    public int    slashIndex;



    /**
     * Returns the part of the current space token before the first slash, the whole token when it
     * has no slash, or null when it starts with a slash or none was read.
     */
    public String getFirstSegment()
    {
        if (spaceToken == null)
            return null;
        slashIndex = spaceToken.indexOf('/');
        if (slashIndex == 0)
            return null;
        if (slashIndex == -1)
            return spaceToken;
        return spaceToken.substring(0, slashIndex);
    }



    /**
     * Returns the current token from the first slash on, including the slash, or null when it has
     * no slash.
     */
    public String getSuffixFromSlash()
    {
        if (spaceToken == null)
            return null;
        slashIndex = spaceToken.indexOf('/');
        if (slashIndex == -1)
            return null;
        if (slashIndex == 0)
            return spaceToken;
        return spaceToken.substring(slashIndex);
    }



    public boolean containsToken(String delimeter)
    {
        if (spaceToken == null)
            return false;
        if (spaceToken.indexOf(delimeter) == -1)
            return false;
        return true;
    }



    /**
     * Must be called before nextSpaceToken; a null text throws here.
     */
    public void setText(String text)
    {
        this.text = text;
        textLen = text.length();
        spacePos = 0;
        spaceToken = null;
    }



    public void setDotText(String text)
    {
        dotText = text;
        dotTextLen = text.length();
        dotPos = 0;
        dotToken = null;
    }



    public int tokenStart; // temporary for token scanner



    /**
     * Only the space char separates tokens; tabs stay inside tokens. Runs of spaces give no empty
     * tokens, and null means no tokens remain.
     */
    public String nextSpaceToken()
    {
        spaceToken = null;
        // get start of token
        while (spacePos < textLen && text.charAt(spacePos) == ' ')
            ++ spacePos;
        if (spacePos >= textLen)
            return null;
        tokenStart = spacePos;
        // get end of token
        while (spacePos < textLen && text.charAt(spacePos) != ' ')
            ++ spacePos;
        if (spacePos >= textLen)
            spaceToken = text.substring(tokenStart);
        else
            spaceToken = text.substring(tokenStart, spacePos);
        return spaceToken;
    }



    /**
     * Leading, trailing and repeated dots are skipped, so "..a..b." yields "a" then "b" then null.
     */
    public String nextDotToken()
    {
        dotToken = null;
        // get start of token
        while (dotPos < dotTextLen && dotText.charAt(dotPos) == '.')
            ++ dotPos;
        if (dotPos >= dotTextLen)
            return null;
        tokenStart = dotPos;
        // get end of token
        while (dotPos < dotTextLen && dotText.charAt(dotPos) != '.')
            ++ dotPos;
        if (dotPos >= dotTextLen)
            dotToken = dotText.substring(tokenStart);
        else
            dotToken = dotText.substring(tokenStart, dotPos);
        return dotToken;
    }



    public String getSpaceToken()
    {
        return spaceToken;
    }



    public String getDotToken()
    {
        return dotToken;
    }
} // TokenSplitter
