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
    super(type, JavaKeywords.keywordIndex(type));
  }

    /** 
    * Return a copy of this node.
    */
  public Object clone() {
    return copyTo(new KeywordToken3());
  }

    public int getLength() {
    // kind is the index set from JavaKeywords.keywordIndex(type), so the length is that keyword's
    // character count.
    return JavaKeywords.keywordChars[kind].length;
  }

    /**
    * Dump the token to System.out.
    */
  public void dump() {
    System.out.println("AskSrcKeyword=" + new String(JavaKeywords.keywordChars[kind]));
  }

    
     public void writeTo(char[] buffer, int offset) {
    // Copies exactly getLength() characters; the caller must leave that much room at offset.
    System.arraycopy(JavaKeywords.keywordChars[kind], 0, buffer, offset, getLength());
  }

    /** Same as setOffset: the token takes the source position of the one it replaces. */
    public void setPosition(int position) {
        setOffset(position);
    }
}
