/*
 * Represents a keyword token whose text is the keywordNames row for its code. Length, dump and
 * copy all read that row.
 */
package unnamed;

/* Token used for keywords
 */
final public class KeywordNode extends AskNameRef {
	
	public KeywordNode(){		
	}

	/**
	 * Accepts only codes 100 to 199, since toTokenIndex maps any higher code past the last row.
	 */
	public KeywordNode(int keyword) {
		super(keyword, CppKeywords.toTokenIndex(keyword));
	}
	
	public Object clone() {
		return copyInto(new KeywordNode());
	}
  
  public int getKeywordLength() {
    return CppKeywords.keywordNames[keywordIndex].length;
  } // getKeywordLength

	public void dump() {
    System.out.println("AskSrcKeyword=" + new String(CppKeywords.keywordNames[keywordIndex]));
  } // dump

  /**
   * dst must have getKeywordLength() free chars from pos onward, or arraycopy throws
   * IndexOutOfBoundsException.
   */
  public void copyKeywordTo(char[] dst, int pos) {
    System.arraycopy(CppKeywords.keywordNames[keywordIndex], 0, dst, pos,
                      getKeywordLength());
  } // copyKeywordTo

  /** The node's text is its keyword, as copyKeywordTo writes it. */
  public int getLength() {
    return getKeywordLength();
  }

  public void copyChars(char[] dst, int pos) {
    copyKeywordTo(dst, pos);
  }
	
}
