/*
 * Splits a source string into tokens for the formatter, reusing one Token object that each
 * nextToken call overwrites. Characters are pulled from source into a small lookahead buffer. Each
 * token is taken from the buffer's front, checked first against special prefixes, then the Token
 * symbol table, then as escapes, identifiers, whitespace runs and numbers. The peek methods
 * nextValue, skipNewlines, nextValueOrType and nextType snapshot the scanner with saveState, run
 * nextToken ahead with tokenStates in place of options, and then call restoreState so the caller's
 * position is unchanged.
 */
package unnamed;

public class ComIdlTokenSource extends Tokenizer {
   public static final int LOOKAHEAD = 6;
   public StringBuffer tokenText = new StringBuffer(); // Used by nextToken
   public Token currentToken = new Token();
   public String source;
   public StringBuffer buffer = new StringBuffer(); // Read-ahead buffer
   /**
    * column is the next index read from source, and pendingLength counts characters read into
    * buffer but not yet turned into tokens. line counts line terminators from 1, and offset holds
    * the source offset of the last terminator.
    */
   public int offset;
   public int line;
   public int column;
   public int pendingLength;
   public String lookahead;
   public String matched;
   public String spareText;
   public char current;
   public char nextChar;
   public int matchLength, digitValue;
   public int spareValue;
   public ParseState options = null;
   public boolean hasText;
   /**
    * A single snapshot slot for saveState and restoreState, so peek calls must not nest.
    */
   public int savedOffset, savedLine, savedColumn, savedPending;
   public String savedText, savedBuffer, savedSource;
   public Token savedToken = new Token();
   public boolean savedHasText;
   public ParseState savedOptions;
   public ImportTokenState tokenStates = new ImportTokenState();

   public ComIdlTokenSource(String source, ParseState options) {
      this.init();
      this.source = source;
      if (this.source != null)
         this.hasText = this.source.length() > 0;
      this.options = options;
   } // ComIdlTokenSource

   /**
    * Moves the front buffer character into tokenText; the buffer must not be empty, or charAt(0)
    * throws.
    */
   private void consume() {
      tokenText.append(buffer.charAt(0));
      discard(1);
   } // consume

   private void readChar() {
      if (source != null)
         try {
            // Past the end of source, charAt throws and current becomes NUL without touching
            // buffer or counters, so pendingLength only falls from then on and reaching 0 signals
            // the end of text.
            current = source.charAt(column);
            column++;
            pendingLength++;
            buffer.append(current);
         } catch (StringIndexOutOfBoundsException exc) {
            // End of text stream
            current = (char) 0;
         }
   } // readChar


   public void reset() {
      resetPosition();
   } // reset


   /**
    * Consumes any run of f, F, l and L after a float, reading one new character per consumed
    * suffix to keep the buffer filled; scanIntSuffix does the same for u, U, l and L.
    */
   private void scanFloatSuffix() {
      if (buffer != null && buffer.length() != 0) {
         current = buffer.charAt(0);
         while (current == 'f' || current == 'F' || current == 'l'
                || current == 'L') {
            consume();
            readChar();
            current = buffer.length() != 0 ? buffer.charAt(0) : (char) 0;
         } //while
      }
   } // scanFloatSuffix

   private void scanIntSuffix() {
      if (buffer != null && buffer.length() != 0) {
         current = buffer.charAt(0);
         while (current == 'u' || current == 'U' || current == 'l'
                || current == 'L') {
            consume();
            readChar();
            current = buffer.length() != 0 ? buffer.charAt(0) : (char) 0;
         } //while
      }
   } // scanIntSuffix


   private void init() {
      hasText = false;
      source = null;
      resetPosition();
   } // init


   /**
    * Drops the first nChars buffered characters; asking for more than are pending logs an error
    * and empties the buffer.
    */
   private void discard(int nChars) {
      if (nChars > pendingLength)
         Logger.logError("ComIdlTokenizer:",
                         "It is unable to clean more chars. Linenumber = "+line);
      if (nChars >= pendingLength) {
         pendingLength = 0;
         buffer.setLength(0);
      } else {
         lookahead = buffer.toString().substring(nChars);
         pendingLength -= nChars;
         buffer.setLength(0);
         buffer.append(lookahead);
      }
   } // discard

   public boolean isReady() {
      return hasText;
   } // isReady

   private boolean isIdentPart(char c) {
      if (c == '_')
         return true;
      if (c >= 'A' && c <= 'Z')
         return true;
      if (c >= 'a' && c <= 'z')
         return true;
      if (c >= '0' && c <= '9')
         return true;
      return false;
   } // isIdentPart

   private boolean isIdentStart(char c) {
      if (c == '_')
         return true;
      if (c >= 'A' && c <= 'Z')
         return true;
      if (c >= 'a' && c <= 'z')
         return true;
      return false;
   } // isIdentStart

   private boolean isDecDigit(char c) {
      if (c >= '0' && c <= '9')
         return true;
      return false;
   } // isDecDigit

   /**
    * Peeks ahead without moving. Tokens are fed to tokenStates, and once an accepted token leaves
    * the nesting depth at or below zero while carrying an attribute code, that code is returned; a
    * negative depth, or the end of text, gives 0.
    */
   public int nextValue() {
      int result = 0, token, foundAt = 0;

      saveState();
      tokenStates.reset();
      while (true) {
         Token nextToken = nextToken();

         token = nextToken.tokenKind;
         foundAt = nextToken.startLine;
         if (token == -1)
            break;
         if (tokenStates.consumeToken(token)) {
            int depth = tokenStates.getNestingDepth();
            if (depth < 0) {
               foundAt = 0;
               break;
            }

            if (depth <= 0 && foundAt != 0)
               break;
         }
      }
      restoreState();
      return foundAt;
   }

   public Token nextToken() {
      int index, i;
      
      // startOffset is the source index of the buffer's first character, column minus
      // pendingLength: column 10 with 6 pending gives 4. startColumn and sourceFlag carry offset
      // and line, and startLine stays 0 unless an attribute matches.
      currentToken.startColumn = offset;
      currentToken.sourceFlag = line;
      currentToken.startOffset = column;
      currentToken.startLine = 0;
      currentToken.startOffset -= pendingLength;
      // Tops up the buffer: with 0 pending, i starts at 6 and the loop runs for i = 5 down to 1,
      // reading up to 5 characters; with 5 or more pending, nothing is read.
      i = LOOKAHEAD - pendingLength;
      while (--i > 0 && pendingLength < LOOKAHEAD) {
         readChar();
      } // while
      if (pendingLength == 0) {
         // End of text stream
         currentToken.tokenKind = -1;
         currentToken.tokenText = "";
         return currentToken;
      } else if (buffer.charAt(0) != '\r' && buffer.charAt(0) != '\n') {
         // Get match string to use
         lookahead = buffer.toString();
         if (lookahead.startsWith("/**/")) {
            currentToken.tokenKind = 13;
            currentToken.tokenText = "/*";
            discard(2);
            return currentToken;
         }
         // wide string literal
         if (lookahead.startsWith("L\"") &&
             !options.inComment) {
            currentToken.tokenKind = 10;
            currentToken.tokenText = "L\"";
            discard(2);
            return currentToken;
         }

         // wide character literal
         if (lookahead.startsWith("L'") &&
             !options.inBlock) {
            currentToken.tokenKind = 9;
            currentToken.tokenText = "L\'";
            discard(2);
            return currentToken;
         }
         // Generic single-character or compound search
         for(index=1; index < Token.symbolCount; index++) {
            matched = Token.symbolTable[index].lexeme;
            if (lookahead.startsWith(matched)) {
               matchLength = matched.length();
               currentToken.tokenKind = Token.symbolTable[index].code;

               matched = buffer.toString();
               currentToken.tokenText = matched.substring(0, matchLength);
               discard(matchLength);
               // With startLine 0, a kind-5 symbol outside wrapped, block and comment contexts
               // becomes kind 12. With startLine 2 it raises endColumn instead, and a kind-6
               // symbol lowers it again, becoming kind 14 when the count is already 0 or below.
               if (currentToken.tokenKind == 5
                   && !options.wrapped && !options.inBlock
                   && !options.inComment
                   && options.startLine != 1) {
                  if (options.startLine == 0) {
                     currentToken.tokenKind = 12;
                  } else if (options.startLine == 2) {
                     options.endColumn++;
                  }
               } else if (currentToken.tokenKind == 6
                   && options.startLine == 2) {
                  if (options.endColumn <= 0) {
                     currentToken.tokenKind = 14;
                  } else {
                     options.endColumn--;
                  }
               }
               return currentToken;
            }
         } // for

         // Must be an identifier, a numeric constant or other
         tokenText.setLength(0);
         current = buffer.charAt(0);
         consume();
         // A backslash starts a kind-51 token holding one escape letter, up to three octal digits,
         // or x with any number of hex digits; a following line end turns it into kind 61.
         if (current == '\\') {
            currentToken.tokenKind = 51;
            readChar();
            current = pendingLength > 0 ? buffer.charAt(0) : (char) 0;
             if (current == 'a' || current == 'b' || current == 'f' ||
                   current == 'n' || current == 'r' || current == 't' ||
                   current == 'v' || current == '\\' || current == '\'' ||
                   current == '\"' || current == '?') {
                consume();
           } else if ((matchLength = Character.digit(current, 8)) != -1) {
               // A first octal digit of 4 to 7 starts index at 1, so at most two digits are taken:
               // \377 consumes 377, but \477 only 47. The digits come from characters already
               // buffered, without readChar.
               index = matchLength > 3 ? 1 : 0;
               for (; index < 3; index++) {
                   consume();
                   if (index == 2 || pendingLength == 0)
                      break;
                   current = buffer.charAt(0);
                   if (Character.digit(current, 8) == -1)
                      break;
                  }
              }
            else if (current == 'x' || current == 'X') {
               consume();
               index = 0;
               int value = 0;
               do {
                  readChar();
                  if (pendingLength == 0)
                     break;
                  current = buffer.charAt(0);
                  if ((i = Character.digit(current, 16)) == -1)
                     break;
                  if ((value = value * 16 + i) == -1) {
                     break;
                  }
                  consume();
                  index++;
               } while (true);
            } else if (pendingLength > 0 &&
                       (current == (char) 0x0A ||
                        pendingLength > 1 && current == (char) 0x0D &&
                        buffer.charAt(1) == (char) 0x0A)) {
               // Only the CR of a CRLF is dropped here; the line feed stays buffered, so the next
               // call still returns the newline token and this token's text is just the backslash.
               currentToken.tokenKind = 61;
               if (current == (char) 0x0D)
                 discard(1); // skip the '\r'
            }
            currentToken.tokenText = tokenText.toString();
            return currentToken;
         }

         // Identifiers are ASCII letters, digits and underscores that don't start with a digit;
         // one character is read per step so the buffer stays filled.
         if (isIdentStart(current)) {
            currentToken.tokenKind = 52;
            do {
               readChar();
               if (pendingLength == 0)
                  break;
               current = buffer.charAt(0);
               if (isIdentPart(current))
                  consume();
               else
                  break;
            } while (true);
            currentToken.tokenText = tokenText.toString();
            // An exact match with a Token.midlAttributes lexeme stores its code in startLine,
            // which the peek methods and CodeProcessor read.
            for (index = 0; index < Token.midlAttributeCount; index++) {
               if (currentToken.tokenText.equals(Token.midlAttributes[index].lexeme)) {
                  currentToken.startLine = Token.midlAttributes[index].code;
                  break;
               }
            } //for
           return currentToken;
         }

         // Whitespace and NUL characters form one kind-50 run that stops before CR or LF, so line
         // ends always come back as tokens of their own.
         if (Character.isWhitespace(current) || current == (char) 0) {
            currentToken.tokenKind = 50;
            do {
               readChar();
               if (pendingLength == 0)
                  break;
               current = buffer.charAt(0);
               if ((current != (char) 0x0A) && (current != (char) 0x0D) &&
                   (Character.isWhitespace(current) || current == (char) 0)
                   )
                  consume();
               else
                  break;
            } while (true);
            currentToken.tokenText = tokenText.toString();
            return currentToken;
         }

         // Assume numeric constant term is present
         // Decimal constants can begin with a '.'
         nextChar = pendingLength > 0 ? buffer.charAt(0) : (char) 0;
         // A 0x prefix takes at most 8 hex digits followed by integer suffixes, so 0xFFu is one
         // kind-53 token.
         if (current == '0' && (nextChar == 'x' || nextChar == 'X')) {
            consume();
            currentToken.tokenKind = 53;
            // Hex value following
            for (index = 0; index < 8; index++) {
               readChar();
               if (pendingLength == 0)
                  break;
               current = buffer.charAt(0);
               if ((digitValue = Character.digit(current, 16)) == -1)
                  break;
               consume();
            } // for
            scanIntSuffix();
         } else if (!isDecDigit(current) && (current != '.' || !isDecDigit(nextChar))) {
            // Any other character
            currentToken.tokenKind = 99;
         } else {
            boolean sawDot = false, sawExp = false, expectSign = false;

            // Decimal constant
            currentToken.tokenKind = 53;
            if (current == '.') {
               sawDot = true;
               currentToken.tokenKind = 53;
            }
            // The decimal scan allows one '.', one exponent marker (d, D, e or E), and a sign only
            // right after that marker. For 1.5e-3f it takes 1, ., 5, e, -, 3, stops at f, and
            // scanFloatSuffix then consumes the f.
            dec_digits:
               do {
                  readChar();
                  if (pendingLength == 0)
                     break dec_digits;
                  current = buffer.charAt(0);
                  if (isDecDigit(current))
                     expectSign = false;
                  else if (!sawExp
                        && (current == 'd' || current == 'D' || current == 'e' || current == 'E')) {
                     sawExp = true;
                     expectSign = true;
                  } else if (expectSign && (current == '+' || current == '-'))
                     expectSign = false; // correct sign found so clear flag
                  else if (!sawDot && current == '.')
                     sawDot = true;
                  else
                     break dec_digits;
                  consume();
               } while (true);
               if (sawDot || sawExp)
                  scanFloatSuffix();
               else
                  scanIntSuffix();
         } // then
         currentToken.tokenText = tokenText.toString();
         return currentToken;
      } else {
         /* It's a line terminator of some sort, standard ANSI or PC */
         offset = currentToken.startOffset;
         line++;
         if (pendingLength > 1 && buffer.charAt(0) == '\r'
             && buffer.charAt(1) == '\n')
            discard(1);
         discard(1);
         currentToken.tokenKind = 0;
         currentToken.tokenText = "\n";
         return currentToken;
      }
   } // nextToken

   /**
    * Counts the line ends ahead, skipping kind-50 runs, and stops at the first other token,
    * including the end of text.
    */
   public int skipNewlines() {
      int result = 0;

      saveState();
      do {
        Token nextToken = nextToken();

        if (nextToken.tokenKind == 0)
          result++;
        else if (nextToken.tokenKind != 50)
          break;
      } while (true);
      restoreState();
      return result;
   } // skipNewlines


   private void resetPosition() {
      buffer.setLength(0);
      offset = 0;
      line = 1;
      column = 0;
      pendingLength = 0;
   } // resetPosition


   /**
    * options is swapped for tokenStates while peeking, so the kind-5/6 counters in nextToken
    * change tokenStates rather than the real parse state. currentToken is copied because nextToken
    * overwrites the object the caller holds.
    */
   private void saveState() {
      savedOptions = options;
      options = tokenStates;
      savedOffset = offset;
      savedLine = line;
      savedColumn = column;
      savedPending = pendingLength;
      savedText = new String(tokenText.toString());
      savedBuffer = new String(buffer.toString());
      savedSource = source;
      currentToken.copyTo(savedToken);
      savedHasText = hasText;
   } // saveState


   private void restoreState() {
      offset = savedOffset;
      line = savedLine;
      column = savedColumn;
      pendingLength = savedPending;
      tokenText.setLength(0);
      tokenText.append(savedText);
      buffer.setLength(0);
      buffer.append(savedBuffer);
      source = savedSource;
      savedToken.copyTo(currentToken);
      hasText = savedHasText;
      options = savedOptions;
   } // restoreState

   /**
    * Returns the attribute code of the next token that is not whitespace or a line end, or its
    * kind when it has none, and 0 at the end of text.
    */
   public int nextValueOrType() {
      int result = 0;
      saveState();

      do {
         Token nextToken = nextToken();

         if (nextToken.tokenKind == -1)
            break;
         else if (nextToken.tokenKind != 50
                  && nextToken.tokenKind != 0) {
            result = nextToken.startLine;
            if (result == 0)
               result = nextToken.tokenKind;
            break;
         } //if
     } while (true);
     restoreState();
     return result;
   } // nextValueOrType

   /**
    * tokenStates is reset and primed with kind 11; the kind of the first accepted token other than
    * 0 or 50 is returned, or -1 at the end of text.
    */
   public int nextType() {
      int result = 0;
      Token nextToken;

      saveState();
      tokenStates.reset();
      tokenStates.consumeToken(11);
      do {
         nextToken = nextToken();
         result = nextToken.tokenKind;
         if (result == -1)
            break;
         if (tokenStates.consumeToken(result)) {
             if (result != 0
                  && result != 50) {
                 break;
              }
          }
      } while (true);
      restoreState();
      return result;
   }
}
