package unnamed;

public class MacroParseException extends Exception {

  public boolean specialConstructor;

  public MacroToken currentToken;

  public int[][] expectedTokenSequences;

  public String[] tokenImage;

  public String eol = System.getProperty("line.separator", "\n");

  public MacroParseException() {
    super();
    specialConstructor = false;
  }

  public MacroParseException(String message) {
    super(message);
    specialConstructor = false;
  }

  /**
   * Only this constructor enables the detailed message built by getMessage.
   */
  public MacroParseException(MacroToken currentToken, int[][] expectedTokenSequences, String[] tokenImage) {
    super("");
    specialConstructor = true;
    this.currentToken = currentToken;
    this.expectedTokenSequences = expectedTokenSequences;
    this.tokenImage = tokenImage;
  }

  public String getMessage() {

    if (!specialConstructor) {
      return super.getMessage();
    }

    String message = "";
    String s = "";
    int maxSize = 0;

    // Every expected sequence becomes one line; a sequence whose last token is not kind 0 gets
    // "..." appended.
    for (int i = 0; i < expectedTokenSequences.length; ++i) {
      if (maxSize < expectedTokenSequences[i].length) maxSize = expectedTokenSequences[i].length;
      for (int j = 0; j < expectedTokenSequences[i].length; ++j) {
        s += tokenImage[expectedTokenSequences[i][j]] + " ";
      }
      if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0) {
        s += "...";
      }
      s += eol + "    ";
    }

    message += "Encountered \"";
    MacroToken tok = currentToken.next;

    // Shows as many found tokens as the longest expected sequence has; it stops at a kind-0 token,
    // which is printed as tokenImage[0].
    for (int i = 0; i < maxSize; i++) {
      if (i != 0) message += " ";
      if (tok.kind == 0) {
        message += tokenImage[0]; break;
      }

      message += addEscapes(tok.image);
      tok = tok.next;
    }
    // The position reported is that of the first unexpected token.
    message += "\" at line " + currentToken.next.beginLine + ", column " + currentToken.next.beginColumn + "." + eol;

    if (expectedTokenSequences.length == 1) {
      message += "Was expecting:" + eol + "    ";
    }
    else {
      message += "Was expecting one of:" + eol + "    ";
    }
    message += s;

    return message;
  }

  /**
   * Escapes quotes, backslashes and control characters, and drops NUL characters.
   */
  public String addEscapes(String str) {

    StringBuffer retval = new StringBuffer();
    char ch;

    for (int i = 0; i < str.length(); i++) {
      switch (str.charAt(i)) {
        case 0:
        continue;

        case '\b':
        retval.append("\\b");
        continue;

        case '\t':
        retval.append("\\t");
        continue;

        case '\n':
        retval.append("\\n");
        continue;

        case '\f':
        retval.append("\\f");
        continue;

        case '\r':
        retval.append("\\r");
        continue;

        case '\"':
        retval.append("\\\"");
        continue;

        case '\'':
        retval.append("\\\'");
        continue;

        case '\\':
        retval.append("\\\\");
        continue;

        default:
        if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) {
          String s = "0000" + Integer.toString(ch, 16);
          retval.append("\\u" + s.substring(s.length() - 4, s.length()));
        }
        else { retval.append(ch); }

        continue;
      }
    }

    return retval.toString();
  }

}
