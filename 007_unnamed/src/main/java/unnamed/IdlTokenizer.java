/*
 * Splits a source string into tokens such as newlines, whitespace runs, identifiers, C-style
 * escapes, wide-literal prefixes, table operators and numbers with suffixes, using a small
 * lookahead buffer between the source and the token text. nextToken reuses one Token object and
 * stores a keyword code in its startLine field for identifiers found in the keyword table.
 * nextValue, nextType, nextValueOrType and skipNewlines snapshot all position state with
 * saveState, scan with nextToken and then restore, so they consume nothing.
 */
package unnamed;

public class IdlTokenizer extends Tokenizer 
{

 /**
  * The fill loop in nextToken pre-decrements its counter, so it tops the buffer up to at most five
  * characters; with an empty buffer, i starts at 6 and reads run for i = 5 down to 1.
  */
 public static final int MAX_LOOKAHEAD = 6 ;
  
  public ParseState options ;
  /**
   * Every nextToken call returns this same object and overwrites it, so a caller that needs a
   * token later must copy it.
   */
  public Token token ;
  public Token saved_token ;
  public String source;
  public boolean hasSource;
  public ImportTokenState importParser;
  public StringBuffer tokenText;
  public StringBuffer buffer;
  public int tokenOffset, lineNumber, sourceIndex;
  public int bufferedCount;
  public char currentChar, nextChar;
  public String str;
  public int val;
  public int hexDigit;
  public String save_str;
  
  private boolean done;

  public int saved_tokenOffset;
  public int saved_lineNumber;
  public int saved_sourceIndex;
  public int saved_bufferedCount;
  public String saved_tokenText;
  public String saved_buffer;
  public String saved_source;
  public boolean saved_hasSource;

  public ParseState saved_options ;

  public IdlTokenizer( String code, ParseState options ) {

          token = new Token();
          saved_token = new Token();
          importParser = new ImportTokenState();
          tokenText = new StringBuffer();
          buffer = new StringBuffer();
          // init clears source, so the code string is assigned after it; a null or empty code
          // leaves hasSource false.
          init();
          source = code;
          if (source!=null){
             hasSource = source.length() > 0;
          }
          this.options = options;
   }

  /**
   * Moves the head character of the lookahead buffer onto the token text; the buffer must be
   * non-empty.
   */
  private void appendChar() {
        tokenText.append(buffer.charAt(0));
        discardChars(1);
  }

   /**
    * Consumes any run of f, F, l or L after a float, in any order and count, refilling the
    * lookahead after each; in 2.5f followed by a space, scanning stops after the f.
    */
   private void readFloatSuffix() {
        boolean done;
        if (buffer == null) {
                return;
        }

        if (buffer.length() == 0) {
                return;
        }
        currentChar = buffer.charAt(0);
        done = false;
        while (!done) {
                switch (currentChar) {
                    case 'f':
                    case 'F':
                    case 'l':
                    case 'L':
                    appendChar();
                    readChar();
                    currentChar = bufferedCount != 0 ? buffer.charAt(0) : '\0';
                    break;
                
                    default:
                    done = true;
                }
                
        }

    }

    /**
     * Uses the same scheme for integers with u, U, l and L, so 10UL appends both letters and stops
     * at the next other character.
     */
    private void readIntSuffix() {
        boolean done;

        if (buffer == null) {
                return;
        }
        if (buffer.length() == 0) {
                return;
        }
        currentChar = buffer.charAt(0);
        done = false;
        while (!done) {
                switch (currentChar) {
                    case 'u':
                    case 'U':
                    case 'l':
                    case 'L':
                        appendChar();
                        readChar();
                        currentChar = bufferedCount != 0 ? buffer.charAt(0) : '\0';
                        break;
                    
                    default:
                        done = true;
                }
        }
     }
/**
 * Drops count characters from the buffer head; asking for more than are buffered logs an error and
 * empties the buffer instead.
 */
private void discardChars(int count) {

        if (count > bufferedCount) {
            Logger.logError("IdlTokenizer:","It is unable to clean more chars. Linenumber = " + lineNumber);
        }
        if (count >= bufferedCount) {
            bufferedCount = 0;
            buffer.setLength(0);
            return;
        } 
	else {
        str = buffer.toString().substring(count);
        bufferedCount -= count;
        buffer.setLength(0);
        buffer.append(str);
         return;
        }
        
    }

    public boolean isReady() {
        return hasSource;
    }

private boolean isIdentChar(char c) {
        if (c == '_') {
            return true;
        }
        if (c >= 'A' && c <= 'Z') {
            return true;
        }
        if (c >= 'a' && c <= 'z') {
            return true;
        }
        if (c >= '0' && c <= '9') {
            return true;
        }
        return false;
    }

    private boolean isIdentStart(char c) {
        if (c == '_') {
            return true;
        }
        if (c >= 'A' && c <= 'Z') {
            return true;
        }
        if (c >= 'a' && c <= 'z') {
            return true;
        }
        return false;
    }

    private boolean isDigit(char c) {
        if (c >= '0' && c <= '9') {
            return true;
        }
        return false;
    }

    /**
     * Peeks for a keyword code: each token's startLine becomes the candidate. The scan stops when
     * the import parser accepts a token and reports a negative depth (giving 0), or a depth of
     * zero or less with a nonzero code. End of input gives 0.
     */
    public int nextValue() {
        Token t = null;
        int result = 0;
        saveState();
        importParser.reset();
        done = false;
        do {
            t = nextToken();
            int tokenKind = t.tokenKind;
            result = t.startLine;
            if (tokenKind == -1) {
                result = 0;
                break;
            }

            if (importParser.consumeToken(tokenKind)) {
                int stats = importParser.getNestingDepth();
                // returned int dependant on nesting depth
                if (stats < 0) {
                    result = 0;
                    done = true;
                } 
		else {
                    if (stats <= 0 && result != 0) {
                        done = true;
                    }
                }
            }
        } while (!done);

        restoreState();
        return result;


    }

    /**
     * Primes the import parser with kind 11, then returns the kind of the first token the parser
     * accepts that is not a newline or whitespace, or -1 at end of input.
     */
    public int nextType() {
        int result = 0;
        Token t = null;
        saveState();
        importParser.reset();
        importParser.consumeToken(11);
        done = false;
        do {
            t = nextToken();
            int tokenKind = t.tokenKind;
            result = tokenKind;
            if (tokenKind == -1) {
           	  break;
            }
            if (( importParser.consumeToken(tokenKind))) {
                if ((tokenKind == 0) || (tokenKind == 0) || (tokenKind == 50)) {
                    result = tokenKind;
                } 
		else {
                    done = true;
                }
            }
        } while (!done);

        restoreState();
        return result;
    }

    /**
     * Skips newline (kind 0) and whitespace (kind 50) tokens and returns the next token's keyword
     * code, or its kind when it is not a keyword; end of input gives 0.
     */
    public int nextValueOrType() {
        Token t = null;
        int result = 0;
        done = false;
        saveState();
        do {
            t = nextToken();
            int tokenKind = t.tokenKind;
            if (tokenKind == -1) {
                done = true;
                result = 0;
            }
            else {
               if (tokenKind == 50 || tokenKind == 0) {
                    continue; // get next token
               }
               else {
                    done = true;
                    result = t.startLine;
                    if ( result == 0) {
                        result = tokenKind;
                    }
               }
            }
        } while (!done);
        restoreState();
        return result;
    }

    public Token nextToken() {   
     
        // startOffset backs off by the buffered count because those characters were read from the
        // source but not yet consumed.
        token.startColumn = tokenOffset;
        token.sourceFlag = lineNumber;
        token.startOffset = sourceIndex;
        token.startLine = 0;
        
        token.startOffset -= bufferedCount;
        int i = MAX_LOOKAHEAD - bufferedCount;
        while (--i > 0 && bufferedCount < MAX_LOOKAHEAD) 
	{
           readChar();
        }

        // An empty buffer after refilling means the source is exhausted; kind -1 with empty text
        // marks the end.
        if (bufferedCount == 0) {
            token.tokenKind = -1;
            token.tokenText = "";
            return token;
        }
        
        if ((buffer.charAt(0) == '\r') || (buffer.charAt(0) == '\n'))
	{
            tokenOffset = token.startOffset;
            lineNumber++;
            // A CRLF pair counts as one line break: the line number rises once and both characters
            // are dropped, giving a single kind 0 token.
            if (bufferedCount > 1 && buffer.charAt(0) == '\r' && buffer.charAt(1) == '\n')
	    {
                  discardChars(1);
            }
            discardChars(1);
            token.tokenKind = 0;
            token.tokenText = "\n";
            return token;
        }
       
        str = buffer.toString();
        if (str.startsWith("/**/")) {
            token.tokenKind = 13;
            token.tokenText = "/*";
            discardChars(2);
            return token;
        }

        // The wide string prefix is recognised only while options.inComment is false, and the wide
        // character prefix only while options.inBlock is false.
        if (str.startsWith("L\"") && !options.inComment) {
            token.tokenKind = 10;
            token.tokenText = "L\"";
            discardChars(2);
            return token;
        }
        
	if ( (str.startsWith("L'")) && !options.inBlock ) 
	{
            token.tokenKind = 9;
            token.tokenText = "L'";
            discardChars(2);
            return token;
        }

        // Scanning starts at table index 1 and takes the first entry whose lexeme prefixes the
        // buffer, so a longer operator matches only if it sits before any shorter operator that is
        // its prefix.
        for (i = 1; i < Token.altOperatorCount; i++) 
	{
            save_str = Token.altOperatorTable[i].lexeme;
            if (str.startsWith(save_str)) 
	    {
                val = save_str.length();
                token.tokenKind = Token.altOperatorTable[i].code;
                save_str = buffer.toString();
                token.tokenText = save_str.substring(0, val);
                discardChars(val);
                return token;
            }
        }
        
        tokenText.setLength(0);
        currentChar = buffer.charAt(0);
        appendChar();

        // Escapes get kind 51; when the character after the backslash is not recognised, it stays
        // in the buffer and the token is the backslash alone.
        if (currentChar == '\\') {
            token.tokenKind = 51;
            readChar();
            currentChar = bufferedCount != 0 ? buffer.charAt(0) : '\0';
            if (currentChar == 'a' ||
                    currentChar == 'b' ||
                    currentChar == 'f' ||
                    currentChar == 'n' ||
                    currentChar == 'r' ||
                    currentChar == 't' ||
                    currentChar == 'v' ||
                    currentChar == '\\' ||
                    currentChar == '\'' ||
                    currentChar == '"' ||
                    currentChar == '?') {
                appendChar();
            } else {
                val = Character.digit(currentChar, 8);
                if (val != -1) {
                    // Octal escapes take up to three digits, or up to two when the first digit is
                    // 4 to 7, which keeps the value at most octal 377; \477 yields \47 and leaves
                    // the last 7 in the buffer.
                    for (i = val > 3 ? 1 : 0; i < 3; ++i) {
                        appendChar();
                        if (i == 2) {
                            break;
                        }
                        if (bufferedCount == 0) {
                            break;
                        }
                        currentChar = buffer.charAt(0);
                        if (Character.digit(currentChar, 8) == -1) {
                            break;
                        }
                    }
                } else {
                    // A hex escape takes every following hex digit with no length limit, refilling
                    // the buffer one character at a time.
                    if (currentChar == 'x' || currentChar == 'X') {
                        appendChar();
                        int len = 0;
                        int value = 0;
                        do {
                            readChar();
                            if (bufferedCount == 0) {
                                break;
                            }
                            currentChar = buffer.charAt(0);
                            int j = Character.digit(currentChar, 16);
                            if (j == -1) {
                                break;
                            }
                            value = value * 16 + j;
                            if (value == -1) {
                                break;
                            }
                            appendChar();
                            len++;
                        } while (true);
                    } else {
                        // A backslash before a line break gets kind 61; for CRLF only the carriage
                        // return is dropped, so the newline stays buffered and the next call
                        // returns it as a newline token and counts the line.
                        if (bufferedCount > 0 &&
                                (currentChar == '\n' ||
                                        (bufferedCount > 1 && currentChar == '\r' && buffer.charAt(1) == '\n'))) {
                            token.tokenKind = 61;
                            if (currentChar == '\r') {
                                discardChars(1);
                            }
                        }
                    }
                }
            }
            token.tokenText = tokenText.toString();
            return token;
        }

	
        if (isIdentStart(currentChar)) 
	{
            token.tokenKind = 52;
            do {
                readChar();
                if (bufferedCount == 0) {
                    break;
                }
                currentChar = buffer.charAt(0);
                if (!isIdentChar(currentChar)) {
                    break;
                }
                appendChar();
            } while (true);
       
            token.tokenText = tokenText.toString();

            // Identifiers that match the keyword table keep kind 52 but get the keyword's code in
            // startLine, which was reset to 0 at the start of the call.
            for (i = 0; i < Token.idlKeywordCount; i++) {
                if (token.tokenText.equals(Token.idlKeywords[i].lexeme)) {
                    token.startLine = Token.idlKeywords[i].code;
                    break;
                }
            }
            return token;
        }
       
        // A whitespace run stops before any line break, so newlines always come out as their own
        // kind 0 tokens; NUL characters count as whitespace here.
        if (Character.isWhitespace(currentChar) || currentChar == '\0') 
	{
            token.tokenKind = 50; 
            do {
                readChar();
                if (bufferedCount == 0) {
                    break;
                }
                currentChar = buffer.charAt(0);
                if (currentChar == '\n' ||
                        currentChar == '\r' ||
                        !Character.isWhitespace(currentChar) && currentChar != '\0') {
                    break;
                }
                appendChar();
            } while (true);
            token.tokenText = tokenText.toString();
            return token;
        }

        nextChar = bufferedCount > 0 ? buffer.charAt(0) : '\0';

        // A leading 0 followed by x or X is handled apart from decimal numbers, but the token
        // still gets kind 53 and an integer suffix check.
        if (currentChar == '0' && (nextChar == 'x' || nextChar == 'X')) {
            appendChar();
            token.tokenKind = 53;
            for (i = 0; i < 8; ++i) {
                readChar();
                if (bufferedCount == 0) {
                    break;
                }
                currentChar = buffer.charAt(0);
                hexDigit = Character.digit(currentChar, 16);
                if (hexDigit == -1) {
                    break;
                }
                appendChar();
            }
            readIntSuffix();
            token.tokenText = tokenText.toString();
            return token;
        }

        // A number starts with a digit, or with a dot followed by a digit; 1.5e-3f scans 1, the
        // dot, 5, e, the sign and 3, then stops at f, which readFloatSuffix appends.
        if (isDigit(currentChar) || currentChar == '.' && isDigit(nextChar)) 
	{
            boolean foundDot = false;
            boolean foundDigitECtrl = false;
            boolean allowPlusMinus = false;
            
	    token.tokenKind = 53;
            if (currentChar == '.') 
	    {
                foundDot = true;

                token.tokenKind = 53;
            }
            for (; ;) 
	    {
                readChar();
                if (bufferedCount == 0) 
		{
                    break;
                }

                currentChar = buffer.charAt(0);

                if (isDigit(currentChar)) 
		{
                    allowPlusMinus = false;
                } 
		else 
		{
                    if (!foundDigitECtrl &&
                            (currentChar == 'd' || currentChar == 'D' ||
                                    currentChar == 'e' || currentChar == 'E')) // exponential control symbol
		    {
                        foundDigitECtrl = true;
                        allowPlusMinus = true;
                    } 
		    else 
		    {
                        if (allowPlusMinus &&
                                (currentChar == '+' || currentChar == '-')) // exponent sign
			{
                            allowPlusMinus = false;
                        } 
			else 
			{
                            // A second dot, or any other character, ends the number.
                            if (foundDot || currentChar != '.') 
			    {
                                break;
                            }
                            
			    foundDot = true;
                        }
                    }
                }
		
		appendChar();
            }
        
	    // The suffix depends on what was seen: with no dot and no exponent an integer suffix is
	    // read, so 42 followed by UL gives 42UL.
	    if (!foundDot && !foundDigitECtrl) 
	    {
                readIntSuffix();
            } 
	    else 
	    {
                readFloatSuffix();
            }
            token.tokenText = tokenText.toString();
            return token;
         }
        // Any other single character becomes a kind 99 token.
        token.tokenKind = 99;
        token.tokenText = tokenText.toString();
        return token;
}

    /**
     * Counts newline tokens ahead, stepping over whitespace, until some other token or the end of
     * input, then restores the snapshot, so it returns the count without consuming anything.
     */
    public int skipNewlines() 
    {
        int n = 0;
        saveState();
        do {
            Token t = nextToken();
            if (t.tokenKind == 0) 
	    {
                n++;
            } 
	    else 
		if (t.tokenKind != 50) 
		{
                restoreState();
                break;
            }
        } while (true);
        return n;
    }

    /**
     * Appends the next source character to the buffer; at the end of the source the index lookup
     * throws, which leaves the buffer and counters unchanged and sets currentChar to NUL.
     */
    private void readChar() {
       if (source != null) {
            try {
                currentChar = source.charAt(sourceIndex);
                sourceIndex++;
                bufferedCount++;
                buffer.append(currentChar);
            }
            catch (StringIndexOutOfBoundsException e) {
                currentChar = '\0';
            }
        }
     }

    private void init() {
        hasSource = false;
        source = null;
        resetPosition();
    }

    private void resetPosition() {
        buffer.setLength(0);
        tokenOffset = 0;
        lineNumber = 1;
        sourceIndex = 0;
        bufferedCount = 0;
     }

    public void reset() {
        resetPosition();
    }
   
    /**
     * Besides positions and text, the current token is copied out and options is swapped for the
     * import parser, so lookahead scans use its flags; restoreState must follow to swap options
     * back.
     */
    private void saveState() {
        saved_options = options;
        options = importParser;
        saved_tokenOffset = tokenOffset;
        saved_lineNumber = lineNumber;
        saved_sourceIndex = sourceIndex;
        saved_bufferedCount = bufferedCount;
        saved_tokenText = new String(tokenText.toString());
        saved_buffer = new String(buffer.toString());
        saved_source = source;
        token.copyTo(saved_token);
        saved_hasSource = hasSource;
     }

    private void restoreState() {
        tokenOffset = saved_tokenOffset;
        lineNumber = saved_lineNumber;
        sourceIndex = saved_sourceIndex;
        bufferedCount = saved_bufferedCount;
        tokenText.setLength(0);
        tokenText.append(saved_tokenText);
        buffer.setLength(0);
        buffer.append(saved_buffer);
        source = saved_source;
        saved_token.copyTo(token);
        hasSource = saved_hasSource;
        options = saved_options;
     }
}
