package unnamed;

/**
 * Thrown when there is any error occured during evaluation.
 */ 
public class EvaluationException extends Exception {
  /**
   * Creates a parse error exception with the fields "currentToken",
   * "expectedTokenSequences", and "tokenImage" set. The boolean
   * flag "specialConstructor" is also set to true to indicate that
   * this constructor was used to create this object.
   * This constructor calls its super class with the empty string;
   * the message is built by getMessage.
   */
  public EvaluationException(ExpressionToken currentToken,
                                 int[][] expectedTokenSequences,
                                 String[] tokenImage) {
    // The empty message is never shown in this mode, because getMessage builds the text from the
    // token fields.
    super("");
    specialConstructor = true;
    this.currentToken = currentToken;
    this.expectedTokenSequences = expectedTokenSequences;
    this.tokenImage = tokenImage;
  }

  /**
   * Constructing the exception in this manner makes the exception behave
   * in the normal way - i.e., as documented in the class "Throwable".
   * The fields "currentToken", "expectedTokenSequences", and "tokenImage"
   * do not contain relevant information.
   */
  public EvaluationException() {
    super();
    specialConstructor = false;
  }

  public EvaluationException(String message) {
    super(message);
    specialConstructor = false;
  }

  /**
   * This variable determines which constructor was used to create
   * this object and thereby affects the semantics of the
   * "getMessage" method (see below).
   */
  public boolean specialConstructor;

  /**
   * This is the last token that has been consumed successfully. The
   * token following this token is the first error token.
   */
  public ExpressionToken currentToken;

  /**
   * Each entry in this array is an array of integers.  Each array
   * of integers represents a sequence of tokens (by their ordinal
   * values) that is expected at this point of the parse.
   */
  public int[][] expectedTokenSequences;

  /**
   * The images of the tokens, indexed by their kind.
   */
  public String[] tokenImage;

  public String separator = " ";

  /**
   * It uses "currentToken" and "expectedTokenSequences" to generate a parse
   * error message and returns it.
   */
  public String getMessage() {
    // Only the token constructor sets the flag; the other constructors report their plain message.
    if (!specialConstructor) {
      return super.getMessage();
    }
    String expected = "";
    int maxSize = 0;
    // maxSize becomes the length of the longest expected sequence and limits how many tokens are
    // echoed below.
    for (int i = 0; i < expectedTokenSequences.length; i++) {
      if (maxSize < expectedTokenSequences[i].length) {
        maxSize = expectedTokenSequences[i].length;
      }
      for (int j = 0; j < expectedTokenSequences[i].length; j++) {
        expected += tokenImage[expectedTokenSequences[i][j]] + " ";
      }
      // A sequence that does not end in kind 0, the end of input, can be followed by more tokens,
      // so it is marked with "...".
      if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0) {
        expected += "...";
      }
    }
    String retval = "Encountered: \"";
    // Reporting starts at the token after the last one consumed, which is the first wrong token;
    // currentToken must therefore have a next.
    ExpressionToken tok = currentToken.next;
    for (int i = 0; i < maxSize; i++) {
      if (i != 0) retval += " ";
      // On reaching kind 0 the end-of-input image is shown and echoing stops, so the loop never
      // runs past the token chain.
      if (tok.kind == 0) {
        retval += tokenImage[0];
        break;
      }
      retval += add_escapes(tok.image);
      tok = tok.next; 
    }
    // Only the column is reported; the line is left out.
    retval += "\" Position: " + currentToken.next.beginColumn + ". ";
    // With one expected sequence the text reads ": ", otherwise " one of: ".
    retval += "Was expecting" + (expectedTokenSequences.length == 1 ? ": " : " one of: ");
    retval += expected;
    return retval;
  }

  /**
   * Used to convert raw characters to their escaped version
   * when these raw version cannot be used as part of an ASCII
   * string literal.
   */
  public String add_escapes(String str) {
      StringBuffer retval = new StringBuffer();
      char ch;
      for (int i = 0; i < str.length(); i++) {
        switch (str.charAt(i))
        {
           // NUL characters are dropped rather than escaped.
           case 0 : 
              {
                 // skip
                 continue;
              }
           case '\b' : 
              {
                 retval.append("\\b");
                 continue;
              }
           case '\t' : 
              {
                 retval.append("\\t");
                 continue;
              }
           case '\n' : 
              {
                 retval.append("\\n");
                 continue;
              }
           case '\f' : 
              {
                 retval.append("\\f");
                 continue;
              }
           case '\r' : 
              {
                 retval.append("\\r");
                 continue;
              }
           case '\"' : 
              {
                 retval.append("\\\"");
                 continue;
              }
           case '\'' : 
              {
                 retval.append("\\\'");
                 continue;
              }
           case '\\' : 
              {
                 retval.append("\\\\");
                 continue;
              }
           default : 
              {
                 if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) {
                    String s = "0000" + Integer.toString(ch, 0x10);
                    retval.append("\\u" + s.substring(s.length() - 4, s.length()));
                 }
                 else {
                    retval.append(ch);
                 }
                 continue;
              }
        }
      }
      return retval.toString();
  }

}
