package unnamed;

public class KeywordToken extends AskKeywordBase
{

	/**
	 * Constructor with token type; the spelling is taken from KeywordTable.
	 * 
	 * @param type
	 *            The type number of the token
	 */
	public KeywordToken (int type)
	{
		// The token text is looked up from the type, so the type must have a table entry.
		super(type, JavaKeywords.keywordIndex(type));
	}

	/**
	 * Creates a new token of the same type.
	 * 
	 * @return a copy of the token.
	 */
	public Object clone()
	{
		return new KeywordToken(type());
	}

	/**
	 * Compute the length of the node text of a KeywordToken.
	 * 
	 * @return the text length
	 */
	public int getLength ()
	{
		// The length is that of the table entry selected by index, not of any stored text.
		return JavaKeywords.keywordChars[kind].length;
	}

	/**
	 * Print text of a KeywordToken.
	 */
	public void printNode ()
	{
		System.out.println("AskSrcKeyword=" + new String(JavaKeywords.keywordChars[kind]));
	}

	/**
	 * Copies the keyword text into the given char array buffer starting at
	 * a given offset.
	 * 
	 * @param buffer is the char array receiving the text, must have at least
	 *                offset + this.getLength() elements
	 * @param offset is the offset position of the first char in buffer to receive
	 *                the node text.
	 */
	public void copyKeywordTo (char[] buffer, int offset)
	{
		// The buffer needs at least offset plus getLength() chars, or arraycopy throws.
		System.arraycopy(JavaKeywords.keywordChars[kind], 0, buffer, offset, getLength());
	}

	/**
	 * Writes the keyword text into the given character array buffer starting
	 * at a given offset.
	 * 
	 * @param buffer is the char array receiving the text, must have at least
	 *         offset + this.getLength() elements
	 * @param offset is the offset position of the first char in the
	 *         buffer to receive the text.
	 */
	public void writeKeywordTo (char[] buffer, int offset)
	{
		System.arraycopy(JavaKeywords.keywordChars[kind], 0, buffer, offset, getLength());
	}

	/** The node's text is its keyword, as copyKeywordTo writes it. */
	public void copyChars (char[] buffer, int offset)
	{
		copyKeywordTo(buffer, offset);
	}
}
