package unnamed;

/**
 * Describes the input token stream.
 *
 */

public class ExpressionToken {

   /**
    * An integer that describes the kind of this token; kind 0 marks the
    * end of the input.
    */
   public int kind;

   /**
    * beginLine and beginColumn describe the position of the first character
    * of this token; endLine and endColumn describe the position of the
    * last character of this token.
    */
   public int beginLine, beginColumn, endLine, endColumn;

   /**
    * The string image of the token.
    */
   public String image;

   /**
    * A reference to the next regular (non-special) token from the input
    * stream.
    */
   public ExpressionToken next;

   /**
    * A reference to a special token that occurs prior to this token.
    */
  public ExpressionToken specialToken;

  /**
   * Returns the image.
   */
  public final String toString() { return image; }

  /**
   * Returns a new ExpressionToken object.
   */
  public static final ExpressionToken newToken(int ofKind) {
    // Every kind yields a plain ExpressionToken; the switch is the place to return a subclass for a given
    // kind.
    switch(ofKind)
    {
      // The new token has kind 0 and no image until the caller fills them in.
      default : return new ExpressionToken();
    }
  }

}
