package unnamed;

  /**
   * Keyword token made by its type (the spelling comes from the keyword table), as the Delphi and
   * method declaration code inserts them; the same token as KeywordToken.
   */
  public class TokenNode
  extends KeywordToken
  {
    public TokenNode(int type) { super(type); }

    public Object clone() { return new TokenNode(type()); }
  }
