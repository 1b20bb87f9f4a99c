package unnamed;

  /**
   * Keyword token of a Delphi unit made by its code, as DelphiUnit, CodeBuilder and
   * DelphiMethodDeclaration insert them; its spelling is the word TokenRules reads as that code.
   */
  public class TokenNode
  extends KeywordToken
  {
    public TokenNode(int type) { super(type); }

    public Object clone() { return new TokenNode(type()); }

    /** The Delphi word of this token's code (the first one TokenRules lists for it). */
    public char[] getKeywordChars()
    {
      for (int i = 0; i < TokenRules.KEYWORD_KINDS.length; i++)
        if (((Integer) TokenRules.KEYWORD_KINDS[i][1]).intValue() == type())
          return ((String) TokenRules.KEYWORD_KINDS[i][0]).toCharArray();
      return new char[0];
    }

    public int length() { return getKeywordChars().length; }

    public int getLength() { return length(); }

    public void writeTo(char[] buffer, int offset)
    {
      char[] chars = getKeywordChars();
      System.arraycopy(chars, 0, buffer, offset, chars.length);
    }

    public void copyKeywordTo(char[] buffer, int offset) { writeTo(buffer, offset); }

    public void writeKeywordTo(char[] buffer, int offset) { writeTo(buffer, offset); }
  }
