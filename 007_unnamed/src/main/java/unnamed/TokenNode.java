package unnamed;

  /**
   * Keyword token whose text, length and characters all come from KeywordTable3 by type.
   */
  public class TokenNode
  extends AskNameRef
  {
    public TokenNode() { ; }

    public TokenNode(int type) { super(type, KeywordTable3.getKeyword(type)); }

    public Object clone() { return copyStateTo(new TokenNode()); }

    public int getLength() { return KeywordTable3.keywordChars[type].length; }

    public void dump() { System.out.println("AskSrcKeyword=" + new String(KeywordTable3.keywordChars[type])); }

    public void copyChars(char[] cs, int i)
      {
       // cs must have room for getLength() characters starting at i.
       System.arraycopy(KeywordTable3.keywordChars[type],0, cs,i, getLength());
      }
  }
