package unnamed;

public final class KeywordToken3 extends AskKeywordBase {

    /** 
    * Create an instance of AskOperatorToken.
    */
  public KeywordToken3() {
  }

  /**
    * Create an instance of AskOperatorToken for the specified keyword token.
    *
    * @param type  token of keyword.
    */
  public KeywordToken3(int type) {
    super(type, KeywordTable2.keywordIndex(type));
  }

    /** 
    * Return a copy of this node.
    */
  public Object clone() {
    return copyTo(new KeywordToken3());
  }

    public int getLength() {
    // kind is the index set from KeywordTable2.keywordIndex(type), so the length is that keyword's
    // character count.
    return KeywordTable2.keywordChars[kind].length;
  }

    /**
    * Dump the token to System.out.
    */
  public void dump() {
    System.out.println("AskSrcKeyword=" + new String(KeywordTable2.keywordChars[kind]));
  }

    
     public void writeTo(char[] buffer, int offset) {
    // Copies exactly getLength() characters; the caller must leave that much room at offset.
    System.arraycopy(KeywordTable2.keywordChars[kind], 0, buffer, offset, getLength());
  }

    /** Same as setOffset: the token takes the source position of the one it replaces. */
    public void setPosition(int position) {
        setOffset(position);
    }
}
