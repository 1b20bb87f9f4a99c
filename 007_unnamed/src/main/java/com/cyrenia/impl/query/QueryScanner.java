package com.cyrenia.impl.query;

import com.cyrenia.component.query.QueryException;

/**
 * Scanner for the query system.  Tokenizes query expressions into QueryTokens.
 *
 * 
 * @see QueryToken
 */
public final class QueryScanner {

  public String input;
  public int position;
  public QueryToken lookahead = null;
  public int tokenStart;
  


  /**
   * Create a new Scanner for the given string.
   *
   * @param input The query string to parse.
   */
  public QueryScanner(String input) {
    this.input = input;
    position = 0;
  }


  /** Peeks the next char. */
  private char peekChar() {
    return (position != input.length())
         ? input.charAt(position)
         : '\0';
  }


  /**
   * Returns the next token to parse.<br>
   * If the input is empty, a {@code null} token will be returned.
   *
   * @return  The next token to parse or {@code null}
   *          if the end of input is reached.
   * @throws  QueryException
   *            If any syntax error is detected.
   */
  public QueryToken nextToken() throws QueryException {
    // A token already scanned is returned again until consume clears it, so repeated calls don't
    // advance.
    if (lookahead != null) {
      return lookahead;
    }

    while (Character.isWhitespace(peekChar())) {
      skip(1);
    }
    // Recorded after whitespace so getTokenStart and mark point at the token itself.
    tokenStart = position;
    if (atEnd()) {
      return null;
    }

    // Consume and return numbers
    String digits = "";
    if (Character.isDigit(peekChar())) {
      do {
        // Digits are taken before quoted strings and names, so "12" is a number while "a12" is a
        // name.
        digits += readChar();
      } while (Character.isDigit(peekChar()));

      // "3." with no fraction digits is still read as a double through Double.valueOf.
      if (peekChar() == '.') {
        digits += readChar();
        while (Character.isDigit(peekChar())) {
          digits += readChar();
        }
        try {
          lookahead = new NumberToken(digits, Double.valueOf(digits));

          return lookahead;
        } catch (NumberFormatException ex) {
          // Backup the input and treat the string as a Name
          position -= digits.length();
        }
      }
      else {
        try {
          // Values beyond int range, such as "99999999999", throw and fall back to being read as a
          // name.
          lookahead = new NumberToken(digits, Integer.valueOf(digits));

          return lookahead;
        } catch (NumberFormatException ex) {
          // Backup the input and treat the string as a Name
          position -= digits.length();
        }
      }
    }


    // Read quoted string
    String quoted = readQuoted();

    if (quoted != null) {
      lookahead = new StringToken(quoted);
      return lookahead;
    }


    // Read name
    String name = readWord();

    if (name != null) {
      lookahead = new NameToken(name);
      return lookahead;
    }


    // Check length 2 and 1 operators
    for (int i = Math.min(2, input.length() - position); i > 0; i--) {
      lookahead = OperatorToken.lookup(input.substring(position, position+i));
      if (lookahead != null) {
        skip(i);
        return lookahead;
      }
    }


    // No token found, throw exception
    throw new QueryException("Unexpected character '" + peekChar() + "'", position);
  }


  /** Skips the next specified number of chars */
  private void skip(int n) throws QueryException {
      position += n;
      
      // Moving past the end is reported as an unexpected end rather than failing later in charAt.
      if (position > input.length()) {
          throw new QueryException("Unexpected end of expression", input.length());
      }
  }


  /**
   * Consumes the next token unconditionally.<br>
   * A further invocation of {@link #nextToken} will scan the input
   * for a new token.
   */
  public void consume() throws QueryException {
    nextToken();  // *must* make sure we have a token before consuming it!
    lookahead = null;
  }


  /**
   * Returns the start index of the current token in the input string.<br>
   * If the current token could not be detected until now, this method invokes
   * {@link #nextToken} to scan the input.
   *
   * @return The start index of the current token in the input string.
   *
   * @throws  QueryException If the current token could not be detected.
   */
  public int getTokenStart() throws QueryException {
    nextToken();  // *must* make sure we have a token before detecting its start position!
    return tokenStart;
  }


  /** Indicates whether the end of input is reached. */
  private boolean atEnd() {
      return (position == input.length());
  }


  /** Indicates whether the given character is allowed in a word. */
  private boolean isWordChar(char c) {
    // Spaces count as word characters, so "my name" reads as one name; readWord trims the ends.
    return (  Character.isLetterOrDigit(c)
           || c == ' '
           || c == '_'
           || c == '$'
           || c == '%'
           || c == '.'
          );
  }


  /** Reads the next char. If at end of input, throws an exception. */
  private char readChar() throws QueryException {
    if (atEnd()) {
      throw new QueryException("Unexpected end of expression", position);
    }

    return input.charAt(position++);
  }


  /** Reads the next word and returns it. */
  private String readWord() throws QueryException {
      int start = position;
      
      while ((position < input.length()) && isWordChar(input.charAt(position))) {
          position++;
      }
      
      String word = input.substring(start, position).trim();

      return (word.length() != 0) ? word : null;
  }


  /** Reads a double-quoted string and returns its content without the quotes. */
  private String readQuoted() throws QueryException {
    if (peekChar() == '"') {
      skip(1);
    }
    else {
      return null;
    }

    int start = position;

    while (true) {
      if (atEnd()) {
        throw new QueryException("Unexpected end of expression",
          position);
      }
      // Takes the first closing quote; there is no escape, so a string cannot contain a quote.
      if (input.charAt(position++) == '"') {
        break;
      }
    }

    return input.substring(start, position - 1);
  }


  /**
   * Resets this scanner to a previous marked position. Marks can be obtained
   * by calling the mark() method.
   */
  public void reset(Object mark) {
    // Accepts only an Integer as returned by mark; any scanned lookahead is dropped so scanning
    // restarts there.
    position = ((Integer) mark).intValue();
    lookahead = null;
  }



  /** Indicates whether the current position starts with the given string. */
  private boolean startsWithAt(String str) {
    return input.startsWith(str, position);
  }

  /**
   * Returns an opaque value that represents the current state of the Scanner.
   * This can be passed to the reset() method to restore the state.
   */
  public Object mark() {
    // With a pending lookahead the mark points at its start, so reset re-reads that token.
    return new Integer((lookahead != null) ? tokenStart : position);
  }
}
